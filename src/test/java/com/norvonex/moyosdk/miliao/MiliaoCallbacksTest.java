package com.norvonex.moyosdk.miliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norvonex.moyosdk.StandIns;
import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoItem;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoData;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.moyodata.PaymentData;
import com.norvonex.moyosdk.common.utils.MoyoPrepareOrderAsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the channel's failed sign-ins, failed calls and unpaid bills tell the game and the platform server. */
@RunWith(RobolectricTestRunner.class)
public class MiliaoCallbacksTest {
    @Rule
    public StandIns standIns = new StandIns();

    private final MoyoConfig config = new MoyoConfig(2, "YOUR_MOYO_ACCESS_KEY", "t", false, false, true);
    /**
     * Gets one "TYPE; " or "success; " entry per callback, so each assertion checks both the
     * outcomes and their order.
     */
    private final StringBuilder told = new StringBuilder();
    /**
     * Ignores the prepare task's result, so only the payment listener writes to the record.
     */
    private final MoyoListener<PaymentData> quiet = new MoyoListener<PaymentData>() {
        public void onSuccess(PaymentData data) {}
        public void onFailure(Failure f) {}
    };
    private Activity activity;

    private <T extends MoyoData> MoyoListener<T> listener() {
        return new MoyoListener<T>() {
            public void onSuccess(T data) { told.append("success; "); }
            public void onFailure(Failure f) { told.append(f.getFailureType() + "; "); }
        };
    }

    @Before
    public void initSignedOut() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoyoClientMiliao.getInstance().init(activity, config, listener());
        // Logging out after init leaves the client signed out; clearing the record drops whatever
        // init and logout reported.
        MoyoClientMiliao.getInstance().logout(activity, listener());
        told.setLength(0);
    }

    @Test
    public void failedSignInsReachTheListener() throws Exception {
        MoyoClientMiliao client = MoyoClientMiliao.getInstance();
        // Code -12 becomes USER_CANCELLED, while -102 becomes CHANNEL_SDK_LEVEL_ERROR.
        new MiliaoLoginProcessListener(activity, listener()).finishLoginProcess(-12, null);
        new MiliaoLoginProcessListener(activity, listener()).finishLoginProcess(-102, null);
        // An answer whose user is blocked and an answer cut off mid-JSON each give
        // MOYO_SDK_LEVEL_ERROR and store no user data.
        client.exchangeCallback(activity, "{user: {id: 7, username: u7, nickname: n7, is_blocked: true},"
                + " token: {access_token: a1, refresh_token: r1, expires_in: 60}}", listener());
        client.exchangeCallback(activity, "{user:", listener());
        assertNull(client.getUserData());
        // Exchanging an empty uid list runs as a background task and is refused with
        // MALFORMED_REQUEST_ERROR; the wait ends once that entry appears.
        new MiliaoUidListExcahngeAsyncTask(activity, new ArrayList<>(), listener()).execute();
        StandIns.idleUntil(() -> told.toString().contains("MALFORMED"));
        assertEquals("USER_CANCELLED; CHANNEL_SDK_LEVEL_ERROR; MOYO_SDK_LEVEL_ERROR; MOYO_SDK_LEVEL_ERROR; "
                + "MALFORMED_REQUEST_ERROR; ", told.toString());
    }

    @Test
    public void failedSocialCallsReachTheListener() throws Exception {
        MoyoClientMiliao client = MoyoClientMiliao.getInstance();
        // While signed out, each of these four channel calls reports CHANNEL_SDK_LEVEL_ERROR.
        client.loadGameUserInfo(activity, listener());
        client.sendGameScore(activity, 100, 1, "run", listener());
        client.loadGameMessage(activity, listener());
        client.acceptAllGameMessage(activity, listener());
        // a completed answer without a "messages" key holds no messages
        new MiliaoLoadGameMessageListener(activity, listener()).answer(0, new JSONObject());
        // Code 0 with an empty result also counts as success for accept-all.
        new MiliaoAcceptAllMessageListener(activity, listener()).answer(0, new JSONObject());
        // Runs callbacks posted to the main thread, so their entries are in the record before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CHANNEL_SDK_LEVEL_ERROR; CHANNEL_SDK_LEVEL_ERROR; CHANNEL_SDK_LEVEL_ERROR; "
                + "CHANNEL_SDK_LEVEL_ERROR; success; success; ", told.toString());
    }

    @Test
    public void unpaidCodesBecomeTheOrdersStatus() throws Exception {
        MoyoItem item = new MoyoItem("wing_10", "10 wings", 6, "ten wings", null, null, "mi_wing_10", null);
        // Each code gets its own order, named after it; for example, code -18004 uses order
        // o-18004.
        for (int code : new int[] {-18004, -18006, -18003, -1}) {
            String orderId = "o" + code;
            // The prepare task runs on the calling thread and get() waits for it, so the order
            // exists before the payment listener updates it.
            new MoyoPrepareOrderAsyncTask(config, orderId, "", "miliao", new MoyoUser(9), item, "pg/moyo/prepare",
                    quiet).executeOnExecutor(Runnable::run).get();
            told.append(code + ": ");
            new MiliaoPaymentListener(activity, config, orderId, item, "pg/moyo/uporder", listener()).finishPayProcess(code);
            // Waits until the listener has written the code into the stored order's status,
            // whether or not it told the game anything.
            StandIns.idleUntil(() -> standIns.server.getOrder(orderId).optInt("status") == code);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // For -18006 the game listener hears nothing; -18004 and -1 are reported as cancellations
        // and -18003 as a channel error.
        assertEquals("-18004: USER_CANCELLED; -18006: -18003: CHANNEL_SDK_LEVEL_ERROR; -1: USER_CANCELLED; ",
                told.toString());
    }
}
