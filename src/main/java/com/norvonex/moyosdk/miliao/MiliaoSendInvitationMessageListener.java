/*
 * Reports the outcome of sending an invitation message as a MoyoNull callback. Success is posted
 * to the UI thread, while a failure goes to the listener directly on whatever thread the SDK calls
 * back on.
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

class MiliaoSendInvitationMessageListener extends MiResponseHandler {
	private Activity mActivity;
	private MoyoListener<MoyoNull> mListener;
	/**
	 * Used only in the completion log line.
	 */
	private String mMessage;

	public MiliaoSendInvitationMessageListener(Activity activity, String message, MoyoListener<MoyoNull> listener) {
		mActivity = activity;
		mListener = listener;
		mMessage = message;
	}

	@Override
	protected void onError(int sdkstatus, JSONObject err_result) {
		Log.i("MoyoSDK", "MiliaoSendInvitationMessageListener-onError sdkstatus:"+sdkstatus);
		// Unlike onComplete, this calls the listener on the callback's own thread.
		mListener.onFailure(
				new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR, "sdkstatus:"+sdkstatus));
	}

	@Override
	protected void onComplete(int code, JSONObject result) {
		// The code argument is not checked; reaching onComplete always means success.
		Log.i("MoyoSDK",
				"MiliaoSendInvitationMessageListener-onComplete "
						+ "send messge:" + mMessage
						+ "|result:" + result.toString());
		mActivity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoNull>(mListener, MoyoNull.VALUE));
	}
}
