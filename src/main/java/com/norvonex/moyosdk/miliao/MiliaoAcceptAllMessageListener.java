/*
 * Message ids come from the reply's "messages" array. Each acceptMessage call gets its own
 * anonymous handler that only logs, so per-message outcomes never reach mListener.
 */
package com.norvonex.moyosdk.miliao;

import android.app.Activity;
import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.common.utils.MoyoListenerFailureRunnable;
import com.norvonex.moyosdk.common.utils.MoyoListenerSuccessRunnable;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for accepting all messages. Each loaded message is accepted through the channel, then
 * success is posted to the listener on the UI thread with the loaded result. A failed load is
 * posted there as a failure.
 */
class MiliaoAcceptAllMessageListener extends MiResponseHandler {
    /**
     * The activity serves both as the context for acceptMessage and as the way to post listener
     * callbacks to the UI thread.
     */
    private Activity mActivity;
    private MoyoListener<MoyoResult> mListener;
    public MiliaoAcceptAllMessageListener(Activity activity, MoyoListener<MoyoResult> listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    protected void onError(int sdkStatus, JSONObject result) {
        Log.i("MoyoSDK", "MiliaoAcceptAllMessageListener-onError sdkstatus:" + sdkStatus + "|result=" + result.toString());
        Failure failure = new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR, "sdkstatus:" + sdkStatus + "|result=" + result);
        mActivity.runOnUiThread(new MoyoListenerFailureRunnable<MoyoResult>(mListener, failure));
    }

    @Override
    protected void onComplete(int sdkStatus, JSONObject result) {
        Log.i("MoyoSDK", "MiliaoAcceptAllMessageListener-onComplete sdkstatus:" + sdkStatus + "|result=" + result.toString());
        // optJSONArray gives null when "messages" is absent or not an array; the loop condition
        // then runs zero times and success is still posted.
        JSONArray messages = result.optJSONArray("messages");
        for (int i = 0; messages != null && i < messages.length(); i++) {
            // optString gives "" for a missing id; the value is final so the anonymous handler can
            // capture it for its logs.
            final String messageId = messages.optJSONObject(i).optString("message_id");
            MiCommplatform.getInstance().acceptMessage(mActivity, messageId, new MiResponseHandler() {
                @Override
                protected void onError(int sdkStatus, JSONObject result) {
                    Log.i("MoyoSDK", "MiliaoAcceptAllMessageListener-onError accept messageid:" + messageId + "|sdkstatus:" + sdkStatus);
                }

                @Override
                protected void onComplete(int sdkStatus, JSONObject result) {
                    Log.i("MoyoSDK", "MiliaoAcceptAllMessageListener-onComplete accept messageid:" + messageId + "|result:" + result.toString());
                }
            });
        }
        // The loop does not wait for the accept callbacks, and the success carries the load result
        // rather than any accept result.
        mActivity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoResult>(mListener, new MoyoResult(result)));
    }
}
