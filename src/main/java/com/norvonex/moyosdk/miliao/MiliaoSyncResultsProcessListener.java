/*
 * Bridges the SDK's result-sync reply to a MoyoListener<MoyoResult>, keeping the stored Activity
 * only to reach its UI thread.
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
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import org.json.JSONObject;

/**
 * On success, the raw JSON is wrapped in a MoyoResult and posted to the UI thread. onError posts a
 * failure there.
 */
public class MiliaoSyncResultsProcessListener extends MiResponseHandler{
    private Activity mActivity;
    private MoyoListener<MoyoResult> mListener;

    public MiliaoSyncResultsProcessListener (Activity activity, MoyoListener<MoyoResult> listener){
    	mActivity = activity;
    	mListener = listener;
    }
    
	@Override
	protected void onError(int sdkstatus, JSONObject result) {
		Log.i("MoyoSDK", "MiliaoSyncResultsProcessListener-onError"+" sdkstatus:"+sdkstatus);
		// The failure text includes the JSON reply, for example "sdkstatus:2|result={}" for status
		// 2 and an empty object.
		Failure failure = new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR, "sdkstatus:" + sdkstatus + "|result=" + result);
		mActivity.runOnUiThread(new MoyoListenerFailureRunnable<MoyoResult>(mListener, failure));
	}

	@Override
	protected void onComplete(int sdkStatus, JSONObject result) {
		Log.i("MoyoSDK", "MiliaoSyncResultsProcessListener-onComplete"+" result:"+result.toString());
		mActivity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoResult>(
				mListener, new MoyoResult(result)));
	}
}
