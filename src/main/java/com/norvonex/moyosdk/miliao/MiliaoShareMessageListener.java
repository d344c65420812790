/*
 * Reports a share request's outcome as a MoyoNull callback. Completion is posted to the UI thread
 * whatever errcode holds, while an error calls the listener directly on the callback thread with a
 * CHANNEL_SDK_LEVEL_ERROR failure.
 */
package com.norvonex.moyosdk.miliao;

import android.app.Activity;
import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.utils.MoyoListenerSuccessRunnable;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import org.json.JSONObject;

public class MiliaoShareMessageListener extends MiResponseHandler {
    private Activity mActivity;
    private MoyoListener<MoyoNull> mListener;
    private String mImageURL;

    public MiliaoShareMessageListener(Activity activity, String imageurl, MoyoListener<MoyoNull> listener) {
        mActivity = activity;
        mListener = listener;
        mImageURL = imageurl;
    }

    @Override
    protected void onComplete(int errcode, JSONObject params) {
        // Only the numeric code is logged; params is not read.
        Log.d("MoyoSDK", String.format("%d", errcode));
        mActivity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoNull>(
                mListener, MoyoNull.VALUE));
    }

    @Override
    protected void onError(int errcode, JSONObject params) {
        Log.d("MoyoSDK", String.format("%d", errcode));
        // The text has no separator, so errcode 3 gives "sdkStatus3".
        mListener.onFailure(
                new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR, "sdkStatus"+errcode));
    }

}
