/*
 * Covers in-app purchases driven by the engine through MF_Purchase and MF_PurchaseBySMS, checked
 * against the flags the engine polls and the order records on the StandIns server. A purchase
 * stays unpaid unless payAsPaid is called first, so the tests differ in whether the channel
 * reports payment, whether the product exists and which mobile network the device is on. order
 * reads the single order the server holds, since an unpaid purchase gives no order id to look it
 * up by.
 */
package com.DalbeVel.DragonFlightChina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.norvonex.moyosdk.StandIns;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Engine.Game.class)
public class ChannelPurchaseTest {
    @Rule
    public StandIns standIns = new StandIns();

    /** The one order on the server, or null: an unpaid purchase never tells the game its order id. */
    private JSONObject order() {
        List<JSONObject> orders = standIns.server.getOrders();
        return orders.isEmpty() ? null : orders.get(0);
    }

    @Test
    public void unpaidPurchaseFailsAndRecordsChannelCode() throws Exception {
        ChannelLoginTest.login();
        // No payAsPaid here, so the channel reports the payment as not made.
        MainActivity.MF_Purchase("wing_10");
        StandIns.idleUntil(() -> MainActivity.MF_IsCompleteToPurchase() == 1);
        assertEquals(0, MainActivity.MF_IsSucceedToPurchase());
        // The order status is written after the completion flag is set, so the test waits for it a
        // second time. -18003 is the channel code this case expects.
        StandIns.idleUntil(() -> order() != null && order().optInt("status") == -18003);
        assertEquals("wing_10", order().getString("product_id"));
    }

    @Test
    public void paidPurchaseGetsOrderAndLogIds() throws Exception {
        ChannelLoginTest.login();
        standIns.payAsPaid();
        MainActivity.MF_Purchase("wing_10");
        StandIns.idleUntil(() -> MainActivity.MF_IsCompleteToPurchase() == 1);
        assertEquals(1, MainActivity.MF_IsSucceedToPurchase());
        // A paid order's status is 99, found through the order id the game received.
        assertEquals(99, standIns.server.getOrder(MainActivity.MF_GetPurchaseOrderID()).getInt("status"));
        // The log id is returned as the string "1".
        assertEquals("1", MainActivity.MF_GetPurchaseLogID());
    }

    @Test
    public void unknownProductFailsWithoutOrder() throws Exception {
        ChannelLoginTest.login();
        standIns.payAsPaid();
        MainActivity.MF_Purchase("no_such_item");
        // Checked without waiting: an unknown product completes at once as a failure and creates
        // no order.
        assertEquals(1, MainActivity.MF_IsCompleteToPurchase());
        assertEquals(0, MainActivity.MF_IsSucceedToPurchase());
        assertNull(order());
    }

    @Test
    public void smsPurchaseOnlyForChinaMobile() throws Exception {
        MainActivity activity = ChannelLoginTest.login();
        standIns.payAsPaid();
        // Robolectric's default network operator does not count as China Mobile, so the SMS
        // purchase below fails at once.
        assertEquals(0, MainActivity.MF_IsChinaMobileUser());
        MainActivity.MF_PurchaseBySMS("wing_10");
        assertEquals(1, MainActivity.MF_IsCompleteToPurchase());
        assertEquals(0, MainActivity.MF_IsSucceedToPurchase());

        // With operator "46000" the device counts as China Mobile, and the SMS purchase goes
        // ahead.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkOperator("46000");
        assertEquals(1, MainActivity.MF_IsChinaMobileUser());
        MainActivity.MF_PurchaseBySMS("wing_10");
        StandIns.idleUntil(() -> MainActivity.MF_IsCompleteToPurchase() == 1);
        assertEquals(1, MainActivity.MF_IsSucceedToPurchase());
        assertEquals(99, standIns.server.getOrder(MainActivity.MF_GetPurchaseOrderID()).getInt("status"));
        // An SMS purchase leaves the log id empty while still creating a paid order.
        assertEquals("", MainActivity.MF_GetPurchaseLogID());
    }
}
