package com.norvonex.moyosdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.norvonex.moyosdk.StandIns;
import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoConstants;
import com.norvonex.moyosdk.common.MoyoItem;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoData;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.moyodata.PaymentData;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/** Orders signed with the app key for the platform server, and the check that polls it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignedOrderTest.Polls.class)
public class SignedOrderTest {
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * The second constructor argument is the key requests are signed with; the wrong-key and
     * null-key configs below change only that argument.
     */
    private final MoyoConfig config = new MoyoConfig(2, "YOUR_MOYO_ACCESS_KEY", "t", false, false, true);
    private final MoyoItem item = new MoyoItem("wing_10", "10 wings", 6, "ten wings", null, null, "mi_wing_10", null);
    /**
     * Holds the last object a listener from listener() received, either the data or the Failure;
     * each result overwrites it, so a wait on its type sees the newest one.
     */
    private Object told;

    /** The check sleeps 1 s, then 2 s after each failed poll; here they pass at once, between runs in the first 2 s. */
    @Implements(SystemClock.class)
    public static class Polls extends ShadowPausedSystemClock {
        /**
         * A test sets this to run once at the first 2 s sleep, which comes after the first failed
         * poll; it is cleared after it runs, so later polls see no further change.
         */
        static Runnable between;

        /**
         * Every sleep returns at once instead of waiting, so thirty polls finish without real
         * delay.
         */
        @Implementation
        protected static void sleep(long millis) {
            if (millis == 2000 && between != null) {
                between.run();
                between = null;
            }
        }
    }

    private <T extends MoyoData> MoyoListener<T> listener() {
        return new MoyoListener<T>() {
            public void onSuccess(T data) { told = data; }
            public void onFailure(Failure f) { told = f; }
        };
    }

    /**
     * Returns the task's Failure, or null when the server took the order; the empty string, user
     * 9, item and path are the same for every call.
     */
    private Failure prepare(MoyoConfig config, String orderId) {
        return new MoyoPrepareOrderAsyncTask(config, orderId, "", "miliao", new MoyoUser(9), item, "pg/moyo/prepare", null)
                .doInBackground();
    }

    /**
     * Runs the update task the same way; on success the stored order's status becomes the given
     * value.
     */
    private Failure update(MoyoConfig config, String orderId, int status) {
        return new MoyoPrepareOrderUpdateAsyncTask(null, config, orderId, status, "pg/moyo/uporder").doInBackground();
    }

    @Test
    public void ordersReachTheServerOnlyWithTheAppKey() throws Exception {
        MoyoConstants.setConstants(config);
        // Checks the helper's hex output for a fixed message and key before any signed request
        // relies on it.
        assertEquals("de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9",
                HmacSHA1Encryption.HmacSHA1Encrypt("The quick brown fox jumps over the lazy dog", "key"));
        assertNull(prepare(config, "o1"));
        // A freshly prepared order is stored with status 0.
        assertEquals(0, standIns.server.getOrder("o1").getInt("status"));
        assertNull(update(config, "o1", 99));
        assertEquals(99, standIns.server.getOrder("o1").getInt("status"));

        MoyoConfig wrongKey = new MoyoConfig(2, "WRONG_KEY", "t", false, false, true);
        // A wrong key gets a bad-signature failure for both prepare and update, even on the order
        // o1, which exists.
        assertTrue(prepare(wrongKey, "o2").getMessage().contains("bad signature"));
        assertTrue(update(wrongKey, "o1", -1).getMessage().contains("bad signature"));

        // an empty value that is not the literal stays out of the source, as the server leaves it out
        assertNull(new MoyoPrepareOrderAsyncTask(config, "o3", new String(""), "miliao", new MoyoUser(9), item,
                "pg/moyo/prepare", null).doInBackground());
        MoyoConfig noKey = new MoyoConfig(2, null, "t", false, false, true);
        // A null key fails inside the task, which returns the NullPointerException as a Failure
        // message instead of throwing it.
        assertTrue(prepare(noKey, "o4").getMessage().contains("NullPointerException"));
        assertTrue(update(noKey, "o1", -1).getMessage().contains("NullPointerException"));
    }

    @Test
    public void orderCheckEndsWithTheServersLogIdOnceTheOrderIsPaid() throws Exception {
        // The channel client is initialised with a started Activity and this config before any
        // check runs.
        MoyoClientMiliao.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), config, listener());
        assertNull(prepare(config, "o1"));

        new CheckOrderAsyncTask(listener(), "o1", item, "pg/pgmiliao/check_order").execute();
        // With no change to the order, every poll finds it unpaid, and the check ends with a
        // failure that names its 30 tries.
        StandIns.idleUntil(() -> told instanceof Failure);
        assertTrue(((Failure) told).getMessage().startsWith("tried 30 times"));

        // Between the first and second poll the order's status is set to 99, so the second poll
        // finds it paid and the check ends with PaymentData.
        Polls.between = () -> update(config, "o1", 99);
        new CheckOrderAsyncTask(listener(), "o1", item, "pg/pgmiliao/check_order").execute();
        StandIns.idleUntil(() -> told instanceof PaymentData);
        // The PaymentData carries the log id that the server stored on the order.
        assertEquals(standIns.server.getOrder("o1").getLong("log_id"), ((PaymentData) told).getLogId());
    }
}
