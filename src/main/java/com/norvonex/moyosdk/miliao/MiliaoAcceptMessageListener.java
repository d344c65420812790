/*
 * Handles the reply to accepting a single message. On completion it tags the reply with the
 * accepted message id and posts success to the listener on the UI thread. On error it only logs,
 * so the listener gets no callback in that case.
 */
package com.norvonex.moyosdk.miliao;

import android.app.Activity;
import android.util.Log;

import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.common.utils.MoyoListenerSuccessRunnable;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class MiliaoAcceptMessageListener extends MiResponseHandler {
    private Activity mActivity;
    private MoyoListener<MoyoResult> mListener;
    /**
     * The id is used only to label the result and the log line.
     */
    private String mMessageId;

    public MiliaoAcceptMessageListener(Activity activity, String messageId, MoyoListener<MoyoResult> listener) {
        mActivity = activity;
        mListener = listener;
        mMessageId=messageId;
    }

    @Override
    protected void onError(int sdkStatus, JSONObject result) {
        Log.i("MoyoSDK", "MiliaoAcceptMessageListener-onError sdkstatus:" + sdkStatus + "|result=" + result.toString());
    }

    @Override
    protected void onComplete(int sdkStatus, JSONObject result) {
        Log.i("MoyoSDK", "MiliaoAcceptMessageListener-onComplete accept messgeid:" + mMessageId +"|result:"+ result.toString());
        try {
            // This changes the JSON object the SDK passed in; if put throws, the error is printed
            // and success is still posted without the id.
            result.put("message_id", mMessageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mActivity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoResult>(mListener, new MoyoResult(result)));
    }
}
