/*
 * Adapts an SDK response handler to a MoyoListener<MoyoResult>. MiliaoLoginProcessListener uses it
 * for its loadGameMe step, whose onSuccess reads user_id, nickname and profile_image_url from the
 * wrapped object.
 */
package com.norvonex.moyosdk.miliao;

import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import org.json.JSONObject;

/**
 * Wraps the raw loadGameMe JSON in a MoyoResult. onSuccess and onFailure run directly on the
 * callback's thread.
 */
public class MiliaoLoadGameUserInfoProcessListener extends MiResponseHandler {
    private MoyoListener<MoyoResult> mListener;

    public MiliaoLoadGameUserInfoProcessListener(MoyoListener<MoyoResult> listener) {
        mListener = listener;
    }

    @Override
    protected void onError(int sdkstatus, JSONObject result) {
        Log.i("MoyoSDK", "MiliaoLoadGameUserInfoProcessListener-onError"+" onError- sdkstatus:"+sdkstatus);
        // Only the status reaches the failure text; the JSON body of the error is dropped.
        mListener.onFailure(new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR, "onError- sdkstatus:"+sdkstatus));

    }

    @Override
    protected void onComplete(int sdkStatus, JSONObject result) {
        // sdkStatus is not checked, so any completion counts as a success.
        mListener.onSuccess(new MoyoResult(result));

    }
}
