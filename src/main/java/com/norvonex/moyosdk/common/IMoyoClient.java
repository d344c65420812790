/*
 * The interface every channel-specific SDK client implements. It covers setup, login and user
 * data, weibo binding, friend lists, messages, normal and SMS payment (with test variants), exit
 * and pause pages, lifecycle hooks, a toolbar, sharing and game scores. Most operations return
 * nothing and report their outcome later through a MoyoListener whose type parameter is the result
 * type. MoyoClient is the abstract base that provides default behaviour for these methods, and its
 * initialize method expects setup to run before the other calls.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;

import com.norvonex.moyosdk.common.moyodata.MoyoBoolean;
import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.moyodata.PaymentData;

interface IMoyoClient {
	@SuppressWarnings("unused")
	public void init(Activity activity, MoyoConfig config, MoyoListener<MoyoNull> listener);

	/**
	 * MoyoClient.initialize calls this during setup and, when it returns false, itself reports a
	 * CHANNEL_SDK_LEVEL_ERROR on the same listener. The default implementation always returns
	 * true.
	 */
	@SuppressWarnings("unused")
	public boolean isValidChannelSDKRequirements(Activity activity, MoyoConfig config,
	                                             String moyoSdkVersion, String channelSdkVersion,
	                                             MoyoListener<MoyoNull> listener);

	/**
	 * The default forwards to the MoyoOAuthClient singleton, with the listener wrapped in
	 * DefaultLoginListener.
	 */
	@SuppressWarnings("unused")
	public void login(Activity activity,
	                  MoyoListener<MoyoNull> listener);

	@SuppressWarnings("unused")
	public void logout(Activity activity,
	                   MoyoListener<MoyoNull> listener);

	/**
	 * Synchronous. The default returns the user held by the MoyoOAuthClient singleton, and the
	 * login screen checks its nickname.
	 */
	@SuppressWarnings("unused")
	public MoyoUser getUserData();

	@SuppressWarnings("unused")
	public void checkSinaWeiboBinded(Activity activity,
	                                 MoyoListener<MoyoBoolean> listener);

	@SuppressWarnings("unused")
	public void bindSinaWeibo(Activity activity,
	                          MoyoListener<MoyoNull> listener);

	@SuppressWarnings("unused")
	public void refreshUserData(Activity activity, MoyoListener<MoyoNull> listener);

	@SuppressWarnings("unused")
	public void getGameFriend(Activity activity,
	                          MoyoListener<MoyoFriendList> listener);

	@SuppressWarnings("unused")
	public void getInvitableFriend(Activity activity, MoyoListener<MoyoFriendList> listener);

	@SuppressWarnings("unused")
	public void sendMessage(Activity activity, MoyoMessage message, MoyoListener<MoyoNull> listener);

	@SuppressWarnings("unused")	
	public void sendPushMessage(Activity activity, MoyoMessage message, MoyoListener<MoyoNull> listener);

	/**
	 * The default fails at once with MALFORMED_REQUEST_ERROR, posted to the UI thread.
	 */
	@SuppressWarnings("unused")
	public void paymentStart(Activity activity, String itemID,
	                         MoyoListener<PaymentData> listener);

	@SuppressWarnings("unused")
	public void paymentStart(Activity activity, String itemID, String payload,
	                         MoyoListener<PaymentData> listener);

	/**
	 * Synchronous check. The default decides only from the SIM network type and is false when that
	 * type is unknown.
	 */
	@SuppressWarnings("unused")
	public boolean isSmsPaymentAvailable(Activity activity);

	@SuppressWarnings("unused")
	public void smsPaymentStart(Activity activity, String itemID,
	                            MoyoListener<PaymentData> listener);
	
	/**
	 * The default delivers a fixed PaymentData built locally, with no network or SMS traffic.
	 */
	@SuppressWarnings("unused")
	public void smsPaymentStartTestSuccess(Activity activity, String itemID,
	                            MoyoListener<PaymentData> listener);
	
	/**
	 * The default always delivers a MALFORMED_REQUEST_ERROR failure.
	 */
	@SuppressWarnings("unused")
	public void smsPaymentStartTestFailure(Activity activity, String itemID,
	                            MoyoListener<PaymentData> listener);

	@SuppressWarnings("unused")
	public void showExitPage(Activity activity, MoyoListener<MoyoNull> listener);

	/**
	 * The default onResume calls this after the app returns from the background.
	 */
	@SuppressWarnings("unused")
	public void showPausePage(Activity activity, MoyoListener<MoyoNull> listener);

	/**
	 * 
	 * Every activity which uses the MoyoSDK should call onStop at the same lifecycle method
	 * 
	 */
	@SuppressWarnings("unused")
	public void onStop(Activity activity);
	
	/**
	 * 
	 * Every activity which uses the MoyoSDK should call onResume at the same lifecycle method
	 * 
	 */
	public void onResume(Activity activity);

	/**
	 * The default only logs.
	 */
	@SuppressWarnings("unused")
	public void destroy(Activity activity);

	/**
	 * The default returns a NullToolbar.
	 */
	@SuppressWarnings("unused")
	public MoyoToolbar getToolbar(Activity activity, MoyoToolbarPlace toolbarPlace);

	@SuppressWarnings("unused")
	public void shareMessage(Activity activity, String imageURL, String title, String message,
	                         MoyoListener<MoyoNull> listener);

	@SuppressWarnings("unused")
	public void startGame(Activity activity, String achievements,
	                      MoyoListener<MoyoResult> listener);

	@SuppressWarnings("unused")
	public void sendGameScore(Activity activity,
	                          int score, int time, String scoreDataSerialized,
	                          MoyoListener<MoyoResult> listener);
}
