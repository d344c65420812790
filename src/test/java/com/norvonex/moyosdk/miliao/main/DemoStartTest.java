/*
 * Opens the demo activity and checks that the SDK init it starts on open reports success on the
 * console.
 */
package com.norvonex.moyosdk.miliao.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.DalbeVel.DragonFlightChinaTest.mi.R;
import com.norvonex.moyosdk.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK demo's start: its screen inits the SDK on open. */
@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void initSucceedsOnOpen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what was posted to the main thread, so the init result is on the console before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();

        TextView console = activity.findViewById(R.id.consoleTextView);
        System.out.println("console: " + console.getText());
        assertEquals("init success", console.getText().toString());
    }
}
