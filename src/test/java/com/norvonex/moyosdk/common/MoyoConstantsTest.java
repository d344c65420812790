/*
 * Checks that setConstants picks MOYO_BASEURL from the config's last flag while moyo.baseurl is
 * unset, the test host when true and the production host when false. Once the property is set
 * again, it is expected to override the config.
 */
package com.norvonex.moyosdk.common;

import static org.junit.Assert.assertEquals;

import com.norvonex.moyosdk.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server the SDK talks to: test or production as configured, unless moyo.baseurl names another. */
@RunWith(RobolectricTestRunner.class)
public class MoyoConstantsTest {
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void baseUrlFollowsConfigUnlessPropertySet() {
        // clearProperty returns the property's earlier value, which is kept so the finally block
        // can restore it.
        String standIn = System.clearProperty("moyo.baseurl");
        try {
            MoyoConstants.setConstants(new MoyoConfig(2, "k", "t", false, false, true));
            assertEquals("http://test.norvonex.com/", MoyoConstants.MOYO_BASEURL);
            MoyoConstants.setConstants(new MoyoConfig(2, "k", "t", false, false, false));
            assertEquals("https://api.norvonex.com/", MoyoConstants.MOYO_BASEURL);
        } finally {
            System.setProperty("moyo.baseurl", standIn);
        }
        // With the property back in place, the same production config is expected to yield the
        // property's value.
        MoyoConstants.setConstants(new MoyoConfig(2, "k", "t", false, false, false));
        assertEquals(standIn, MoyoConstants.MOYO_BASEURL);
    }
}
