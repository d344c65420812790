/*
 * Runs the login chain that follows the Xiaomi account login. Code 0 stores the account uid and
 * nickname and starts loadGameInfo. Its success starts loadGameMe, which reconciles the uid and
 * fills nickname and thumbnail into the shared MoyoUser. It then starts
 * MiliaoUidExchangeAsyncTask. Only the outcome of that last task is reported as success. A failure
 * at any step ends the chain and is posted to the listener on the UI thread.
 */
package com.norvonex.moyosdk.miliao;

import android.app.Activity;
import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.utils.MoyoListenerFailureRunnable;
import com.norvonex.moyosdk.common.utils.MoyoListenerSuccessRunnable;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONObject;

/**
 * mPlatformUid and mUserData are set in finishLoginProcess and then changed by the loadGameMe
 * callback, so the steps must run in that order before the uid exchange reads them.
 */
class MiliaoLoginProcessListener implements OnLoginProcessListener {
    private Activity mActivity;
    private MoyoListener<MoyoNull> mListener;

    private MiAccountInfo mAccountInfo;
    /**
     * Starts as the account uid and is replaced by the game-me user_id only when it is 0.
     */
    private long mPlatformUid;
    private MoyoUser mUserData;

    public MiliaoLoginProcessListener(Activity activity,
			MoyoListener<MoyoNull> listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
        // 0 means logged in, -12 means the user cancelled, and every other code is treated as a
        // channel SDK error.
        switch (code) {
            case 0:
                Log.i("MoyoSDK", "finishLoginProcess" + accountInfo.getUid() + "|"
            		+ accountInfo.getNikename());
                mAccountInfo = accountInfo;

                mUserData = new MoyoUser();
                mPlatformUid = mAccountInfo.getUid();
                // A null nickname is skipped here; loadGameMe may still set one later.
                if (mAccountInfo.getNikename() != null) {
                    mUserData.setNickname(mAccountInfo.getNikename());
                }
                // The listener hears nothing from the success branch until a later step finishes.
                loadGameInfo();
                break;

            case -12:
                Log.i("MoyoSDK", "finishLoginProcessfailure-CANCEL:code=" + code);
            	Failure notLoginFailure= new Failure(FailureType.USER_CANCELLED, "user cancelled");
                mActivity.runOnUiThread(
                        new MoyoListenerFailureRunnable<MoyoNull>(
                                mListener, notLoginFailure));
                break;

            default:
                Log.i("MoyoSDK", "finishLoginProcessfailure-Other:code=" + code);
                Failure otherFailure = new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR,
                		"miliao sdk failed to login, code: " + code);
                mActivity.runOnUiThread(new MoyoListenerFailureRunnable<MoyoNull>(
                		mListener, otherFailure));
                break;
        }
    }

    /**
     * First asynchronous step. Its result body is ignored; success only triggers loadGameMe, and a
     * failure is forwarded unchanged.
     */
    private void loadGameInfo(){
        Log.d("MoyoSDK", "call_load_game_info");
        MiCommplatform
                .getInstance()
                .loadGameInfo(
                        mActivity,
                        new MiliaoLoadGameInfoProcessListener(new MoyoListener<MoyoResult>() {

							@Override
							public void onSuccess(MoyoResult result) {
								Log.i("MoyoSDK", "loadGameInfoSuccess");
								loadGameMe();
							}

							@Override
							public void onFailure(Failure failure) {
								mActivity.runOnUiThread(
										new MoyoListenerFailureRunnable<MoyoNull>(
												mListener, failure));
							}

						}));
    }

    /**
     * Second step. It reads the game-me profile and updates the shared uid and user data before
     * the exchange.
     */
    private void loadGameMe() {
		Log.d("MoyoSDK", "call_load_game_me");
		MiCommplatform
				.getInstance()
				.loadGameMe(
						mActivity,
						new MiliaoLoadGameUserInfoProcessListener(
								new MoyoListener<MoyoResult>() {

									@Override
									public void onSuccess(MoyoResult result) {
										JSONObject gameMe = result.getResult();
                        				String miliaoId = gameMe
                                				.optString("user_id");
                        				// user_id must be a decimal string, or parseLong throws
                        				// NumberFormatException inside this callback.
                        				Long user_id = Long.parseLong(miliaoId);

                        				// A mismatch is only logged and does not stop the login.
                        				if (mPlatformUid != user_id.longValue()) {
                        					Log.d("MoyoSDK",
											"[WARNING] miAccountUid != GameMe.user_id "
															+ Long.toString(mPlatformUid) +
                								" " + Long.toString(user_id.longValue()));
                        				}
                        				// Example: an account uid of 0 and a user_id of "123"
                        				// leave mPlatformUid at 123. A nonzero account uid is kept
                        				// even when the two differ.
                        				if (mPlatformUid==0 && user_id != 0) {
                        					mPlatformUid = user_id.longValue();
                        				}

                        				String nickname = gameMe
                                				.optString("nickname");
                        				// optString turns a JSON null into the text "null", so
                        				// this check stops that text from becoming the nickname.
                        				if (nickname != null
												&& !nickname
														.equalsIgnoreCase("null")) {
                        					mUserData.setNickname(nickname);
                        				}
                        
                        				String profileImgUrl = gameMe
                                				.optString("profile_image_url");
                        				if (profileImgUrl != null
                                				&& !profileImgUrl
                                						.equalsIgnoreCase("null")) {
                        					mUserData
                                					.setThumbnailUrl(profileImgUrl);
                        				}
                        
                        				// Third step. It runs only after mUserData and
                        				// mPlatformUid hold their final values.
                        				uidExchangeAsyncTask();
									}

                                    @Override
                                    public void onFailure(Failure failure) {
                        				mActivity
												.runOnUiThread(new MoyoListenerFailureRunnable<MoyoNull>(
                                    					mListener, failure));
                                    }

								}));
    }

    /**
     * The task gets the activity, the resolved uid and the user data. Whatever it reports is
     * re-posted to mListener on the UI thread.
     */
    private void uidExchangeAsyncTask(){
        Log.d("MoyoSDK", "call_uid_exchange");
        MiliaoUidExchangeAsyncTask uidExchangeAsyncTask = new MiliaoUidExchangeAsyncTask(
                              		  mActivity, mPlatformUid, mUserData, new MoyoListener<MoyoNull>(){
                                     	 @Override
                                         public void onSuccess(MoyoNull result) {
                         					mActivity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoNull>(
                             										mListener, result));
                                         }

                                         @Override
                                         public void onFailure(Failure failure) {
                                         mActivity.runOnUiThread(new MoyoListenerFailureRunnable<MoyoNull>(
                                        		 					mListener, failure));
                                         }
                                     });
        uidExchangeAsyncTask.execute();
    }

}
