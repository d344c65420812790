package com.norvonex.moyosdk.miliao;

import android.app.Activity;
import android.util.Log;

import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.common.utils.MoyoListenerSuccessRunnable;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import org.json.JSONObject;

/**
 * Callback for accepting all messages. Success is posted to the listener on the UI thread with the
 * raw result.
 */
class MiliaoAcceptAllMessageListener extends MiResponseHandler {
    private Activity mActivity;
    private MoyoListener<MoyoResult> mListener;
    public MiliaoAcceptAllMessageListener(Activity activity, MoyoListener<MoyoResult> listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    protected void onError(int sdkStatus, JSONObject result) {
        Log.i("MoyoSDK", "MiliaoAcceptAllMessageListener-onError sdkstatus:" + sdkStatus + "|result=" + result.toString());
    }

    @Override
    protected void onComplete(int sdkStatus, JSONObject result) {
        Log.i("MoyoSDK", "MiliaoAcceptAllMessageListener-onComplete sdkstatus:" + sdkStatus + "|result=" + result.toString());
        mActivity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoResult>(mListener, new MoyoResult(result)));
    }
}
