package com.norvonex.moyosdk.miliao;

import android.util.Log;

import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import org.json.JSONObject;

/**
 * Wraps the raw loadGameMe JSON in a MoyoResult. onSuccess runs directly on the callback's thread,
 * and errors are only logged.
 */
public class MiliaoLoadGameUserInfoProcessListener extends MiResponseHandler {
    private MoyoListener<MoyoResult> mListener;

    public MiliaoLoadGameUserInfoProcessListener(MoyoListener<MoyoResult> listener) {
        mListener = listener;
    }

    @Override
    protected void onError(int sdkstatus, JSONObject result) {
        Log.i("MoyoSDK", "MiliaoLoadGameUserInfoProcessListener-onError"+" onError- sdkstatus:"+sdkstatus);

    }

    @Override
    protected void onComplete(int sdkStatus, JSONObject result) {
        mListener.onSuccess(new MoyoResult(result));

    }
}
