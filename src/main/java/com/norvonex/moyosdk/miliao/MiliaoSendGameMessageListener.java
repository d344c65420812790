/*
 * Turns the SDK reply to a sent game message into a MoyoNull callback. onError wraps the status
 * and error JSON in a CHANNEL_SDK_LEVEL_ERROR failure. onComplete logs sender, target and content,
 * then reports success. Both are posted to the UI thread of the stored Activity.
 */
package com.norvonex.moyosdk.miliao;

import android.app.Activity;
import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.MoyoMessage;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.utils.MoyoListenerFailureRunnable;
import com.norvonex.moyosdk.common.utils.MoyoListenerSuccessRunnable;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import org.json.JSONObject;

class MiliaoSendGameMessageListener extends MiResponseHandler {
	private Activity mActivity;
	private MoyoListener<MoyoNull> mListener;
	/**
	 * The user and the message are used only to build the log line in onComplete.
	 */
	private MoyoUser moyoUser;
	private MoyoMessage mMessage;

	public MiliaoSendGameMessageListener(Activity activity,
			MoyoUser user, MoyoMessage moyoMessage, MoyoListener<MoyoNull> listener) {
		mActivity = activity;
		mListener = listener;
		mMessage = moyoMessage;
		moyoUser = user;
	}

	@Override
	protected void onError(int sdkstatus, JSONObject err_result) {
		Log.i("MoyoSDK", "MiliaoSendGameMessageListener-onError sdkstatus:"
				+ sdkstatus + "|err_result=" + err_result.toString());
		// For status 3 and an error body of {} the text is "sdkstatus:3|result={}".
		Failure sendMsgFailure = new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR,
				"sdkstatus:" + sdkstatus + "|result=" + err_result.toString());
		mActivity.runOnUiThread(new MoyoListenerFailureRunnable<MoyoNull>(
				mListener, sendMsgFailure));
	}

	@Override
	protected void onComplete(int sendGameMessageSdkSendResultStatus, JSONObject result) {
		Log.i("MoyoSDK",
				"MiliaoSendGameMessageListener-onComplete "
						+ "from " + moyoUser.getId()
						+ "|to:" + mMessage.getTarget().getId()
						+ "|messge:" + mMessage.getContent()
						+ "|result:" + result.toString());
		mActivity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoNull>(
				mListener, MoyoNull.VALUE));
	}
}
