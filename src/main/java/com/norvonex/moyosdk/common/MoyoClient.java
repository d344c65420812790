/*
 * Abstract base for channel clients. It implements IMoyoClient only through subclasses, which can
 * delegate to its protected default* helpers. Most helpers forward to the MoyoOAuthClient
 * singleton or start an AsyncTask, and unsupported operations post a failure to the listener on
 * the UI thread. initialize must run first: it stores the config and platform, fills the global
 * MoyoConstants, initializes the OAuth client, validates the channel requirements and then
 * optionally starts SMS setup. The instance state is mConfig and the foreground flag that links
 * defaultOnStop to defaultOnResume.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.norvonex.moyosdk.common.moyodata.MoyoBoolean;
import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.moyodata.PaymentData;
import com.norvonex.moyosdk.common.utils.AndroidUtility;
import com.norvonex.moyosdk.common.utils.MoyoListenerFailureRunnable;
import com.norvonex.moyosdk.common.utils.MoyoListenerSuccessRunnable;
import com.norvonex.moyosdk.common.utils.SmsPaymentUtility;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public abstract class MoyoClient implements IMoyoClient {

	/**
	 * Null until initialize runs.
	 */
	private MoyoConfig mConfig;
	/**
	 * Starts true. defaultOnStop clears it when the whole app leaves the foreground, and
	 * defaultOnResume uses and resets it.
	 */
	private boolean mIsAppOnForeground = true;

	public MoyoConfig getConfig() {
		return mConfig;
	}

	protected void initialize(Activity activity, MoyoConfig config, Platform platform,
			String moyoChannelSdkVersion, String channelSdkVersion,
			MoyoListener<MoyoNull> listener) {

		// The platform is stored in the config before the constants and the OAuth client read the
		// config. MoyoAppInfoInitAsyncTask also reads it from there later.
		config.setPlatform(platform);
		mConfig = config;

		MoyoConstants.setConstants(config);

		// The version constants are assigned before loggingSDKStatus, which prints them.
		MoyoConstants.MOYO_CHANNEL_SDK_VERSION = moyoChannelSdkVersion;
		MoyoConstants.CHANNEL_SDK_VERSION = channelSdkVersion;

		loggingSDKStatus(config);

		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		client.init(config);

		// The subclass check receives the same listener that initialize later reports to.
		boolean isValid = isValidChannelSDKRequirements(activity, config, moyoChannelSdkVersion, channelSdkVersion, listener);
		if (isValid == false) {
			Log.e("MoyoSDK", "isValidChannelSDKRequirements return false");
			listener.onFailure(new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR,
					"isValidChannelSDKRequirements return false"));
		} else {
			// With SMS payment, the result is reported later by the task's onPostExecute. Without
			// it, success is reported synchronously on the calling thread.
			if (config.isUsingSmsPg()) {
				MoyoAppInfoInitAsyncTask task = new MoyoAppInfoInitAsyncTask(activity, config, platform, listener);
				task.execute();
			} else {		
				listener.onSuccess(MoyoNull.VALUE);
			}

			// Device info is sent whenever validation passes, independent of the listener's
			// outcome.
			SendDeviceInfoToMoyoServerAsyncTask sendDeviceInfoAsyncTask = new SendDeviceInfoToMoyoServerAsyncTask(activity);
			sendDeviceInfoAsyncTask.execute();
		}
	}

	private void loggingSDKStatus(MoyoConfig cfg) {
		Log.d("MoyoSDK", "initialized with Tag : MoyoSDK");
		Log.d("MoyoSDK", "MoyoCommon: " + MoyoConstants.MOYO_COMMON_SDK_VERSION);
		Log.d("MoyoSDK", "MoyoChannel: " + MoyoConstants.MOYO_CHANNEL_SDK_VERSION);
		Log.d("MoyoSDK", "Channel " + MoyoConstants.CHANNEL_SDK_VERSION);
		Log.d("MoyoSDK", "p: " + cfg.getPlatform() + cfg.getAppId());
		Log.d("MoyoSDK", "isL: " + (cfg.isLandscape() ? "True" : "False"));
		Log.d("MoyoSDK", "isUSP: " + (cfg.isUsingSmsPg() ? "True" : "False"));
		Log.d("MoyoSDK", "isUTS: " + (cfg.isUsingTestServer() ? "True" : "False"));
	}

	protected void defaultLogin(Activity activity, MoyoListener<MoyoNull> listener) {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		DefaultLoginListener loginListenerWrapper = new DefaultLoginListener(listener);
		client.login(activity, loginListenerWrapper);
	}

	protected void defaultLogout(Activity activity, MoyoListener<MoyoNull> listener) {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		client.logout(activity, listener);
	}

	protected MoyoUser defaultGetUserData() {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		return client.getUserData();
	}

	protected void defaultCheckSinaWeiboBinded(Activity activity, MoyoListener<MoyoBoolean> listener) {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		client.checkSinaWeiboBinded(activity, listener);
	}

	protected void defaultBindSinaWeibo(Activity activity, MoyoListener<MoyoNull> listener) {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		client.bindSinaWeibo(activity, listener);
	}

	protected void defaultRefreshUserData(Activity activity, MoyoListener<MoyoNull> listener) {
		RefreshUserDataAsyncTask refreshUserDataAsyncTask = new RefreshUserDataAsyncTask(listener);
		refreshUserDataAsyncTask.execute();
	}

	protected void defaultGetGameFriend(Activity activity, MoyoListener<MoyoFriendList> listener) {
		GetGameFriendAsyncTask getGameFriendAsyncTask = new GetGameFriendAsyncTask(listener);
		getGameFriendAsyncTask.execute();
	}

	protected void defaultGetInvitableFriend(Activity activity, MoyoListener<MoyoFriendList> listener) {
		GetInvitableFriendAsyncTask getInvitableFriendAsyncTask = new GetInvitableFriendAsyncTask(activity, listener);
		getInvitableFriendAsyncTask.execute();
	}

	protected void defaultSendMessage(Activity activity, MoyoMessage message, MoyoListener<MoyoNull> listener) {
		SendMessageAsyncTask sendMessageAsyncTask = new SendMessageAsyncTask(activity, message, listener);
		sendMessageAsyncTask.execute();
	}

	/**
	 * Push messages are unsupported by default, so a failure is always delivered.
	 */
	protected void defaultSendPushMessage(Activity activity, MoyoMessage message, MoyoListener<MoyoNull> listener) {
		final Failure f = new Failure(FailureType.MALFORMED_REQUEST_ERROR, "send push message unavailable on this moyo client");
		// runOnUiThread runs the callback at once when already on the UI thread and posts it
		// otherwise.
		activity.runOnUiThread(new MoyoListenerFailureRunnable<MoyoNull>(listener, f));
	}

	protected void defaultPaymentStart(Activity activity, String itemId, MoyoListener<PaymentData> listener) {
		final Failure f = new Failure(FailureType.MALFORMED_REQUEST_ERROR, "normal payment not available for this type of client");
		activity.runOnUiThread(new MoyoListenerFailureRunnable<PaymentData>(listener, f));
	}

	/**
	 * Availability comes only from the network type. Null logs a SIM warning and returns false,
	 * two specific type strings return true, and any other value returns false.
	 */
	protected boolean defaultIsSmsPaymentAvailable(Activity activity) {
		boolean isAvailable = false;

		String networkType = SmsPaymentUtility.getNetworkType(activity);

		StringBuilder buf = new StringBuilder();
		buf.append("Network Type: ");
		buf.append(networkType);

		// Checking null first keeps equals from being called on a null reference.
		if (networkType == null) {
			buf.append("\ncheck if USIM card is valid");
			Log.w("MoyoSDK", buf.toString());
		} else if (networkType.equals("China Mobile")) {
			Log.i("MoyoSDK", buf.toString());
			isAvailable = true;
		} else if (networkType.equals("Korea")) {
			Log.i("MoyoSDK", buf.toString());
			isAvailable = true;
		} else {
			buf.append("\nsms payment not available");
			Log.w("MoyoSDK", buf.toString());
		}

		return isAvailable;
	}

	protected void defaultSmsPaymentStart(Activity activity, String itemId,
			MoyoListener<PaymentData> listener) {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		client.smsPaymentStart(activity, itemId, listener);
	}

	protected void defaultSmsPaymentStartTestFailure(Activity activity, String itemId,
			MoyoListener<PaymentData> listener) {
		final Failure f = new Failure(FailureType.MALFORMED_REQUEST_ERROR, "Testing sms payment failure");
		activity.runOnUiThread(new MoyoListenerFailureRunnable<PaymentData>(listener, f));
	}

	protected void defaultSmsPaymentStartTestSuccess(Activity activity, String itemId,
			MoyoListener<PaymentData> listener) {

		// Fixed test values, so callers can exercise the success path without a real purchase.
		MoyoItem item = new MoyoItem("test item", "test_item_1", 0,
				"hahaha", "12345678", "foo.bar.12", "foo.bar.11", "123456789000");
		PaymentData result = new PaymentData("test_order", 1L, item, PaymentType.SMS_PG);

		activity.runOnUiThread(new MoyoListenerSuccessRunnable<PaymentData>(listener, result));
	}

	protected void defaultShowExitPage(Activity activity, MoyoListener<MoyoNull> listener) {
		activity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoNull>(listener, MoyoNull.VALUE));
	}

	protected void defaultShowPausePage(Activity activity, MoyoListener<MoyoNull> listener) {
		activity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoNull>(listener, MoyoNull.VALUE));
	}

	/**
	 * The flag is cleared only when AndroidUtility.isAppOnForeground reports false for the app,
	 * not merely when this activity stops.
	 */
	protected void defaultOnStop(Activity activity) {
		boolean isAppInForeground = AndroidUtility.isAppOnForeground(activity);
		if (isAppInForeground == false) {
			mIsAppOnForeground = false;
		}
	}
	
	/**
	 * Example: the user leaves the app, so onStop clears the flag. On return, the first onResume
	 * calls the subclass's showPausePage with a SilentListener and sets the flag again, so later
	 * resumes show nothing.
	 */
	protected void defaultOnResume(Activity activity) {
		boolean backToForeground = mIsAppOnForeground == false;
		if (backToForeground) {
			this.showPausePage(activity, new SilentListener<MoyoNull>());
			mIsAppOnForeground = true;
		}
	}

	protected MoyoToolbar defaultGetToolbar(Activity activity, MoyoToolbarPlace toolbarPlace) {
		return new NullToolbar();
	}

	protected void defaultDestroy(Activity activity) {
		Log.i("MoyoSDK", "default destroy does nothing :)");
	}

	protected boolean defaultIsValidChannelSDKRequirements(Activity activity, MoyoConfig config,
			String moyoSdkVersion, String channelSdkVersion, MoyoListener<MoyoNull> listener) {
		return true;
	}

	protected void defaultShareMessage(Activity activity, String imageURL, String title, String message,
			MoyoListener<MoyoNull> listener) {
		// empty
	}

	protected void defaultSendGameScore(Activity activity, int score, int time, String scoreDataSerialized,
			MoyoListener<MoyoNull> listener) {
		// empty
	}

	protected void defaultStartGame(Activity activity, String achievements, MoyoListener<MoyoNull> listener) {
		// empty
	}

	/**
	 * A Failure from the OAuth client propagates to the caller.
	 */
	protected void setTokenFromChannel(JSONObject tokenJson) throws Failure {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		client.setTokenFromChannel(tokenJson);
	}

	protected void setUserFromChannel(MoyoUser user) {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		client.setUserFromChannel(user);
	}

	protected AlertDialog getNicknameDialog(Activity activity, MoyoListener<MoyoNull> listener) {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		return client.getNicknameDialog(activity, listener);
	}

	protected void clearUserData() {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		client.clearUserData();
	}

	/**
	 * The request is sent by the OAuth client with its current token, and its Failure propagates.
	 */
	protected HttpResponse sendHttpRequestToMopyaWithToken(String requestPath, HttpMethod method,
			List<BasicNameValuePair> params) throws Failure {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		return client.sendHttpRequestToMopyaWithToken(requestPath, method, params);
	}

	/**
	 * The listener is registered on the OAuth client before the guest-join task starts, so the
	 * task's outcome can reach it.
	 */
	protected void _directGuestJoin(Activity activity, MoyoListener<MoyoNull> listener) {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		client.setLoginListener(listener);
		new GuestJoinAsyncTask(activity, false).execute();
	}

	/**
	 * An inner, non-static class, so it needs an enclosing MoyoClient to call clearUserData.
	 * Success is forwarded unchanged.
	 */
	public class SubmitNicknameListener implements MoyoListener<MoyoNull> {

		private MoyoListener<MoyoNull> mListener;

		public SubmitNicknameListener(MoyoListener<MoyoNull> parentListener) {
			this.mListener = parentListener;
		}

		@Override
		public void onSuccess(MoyoNull nil) {
			mListener.onSuccess(nil);
		}

		@Override
		public void onFailure(Failure reason) {
			// User data is cleared before the parent listener hears about the failure.
			clearUserData();
			mListener.onFailure(reason);
		}
	}
}
