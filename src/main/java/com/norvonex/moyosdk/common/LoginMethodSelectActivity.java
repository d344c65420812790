/*
 * Lets the user choose between two login routes. Both buttons start MoyoLoginActivity and differ
 * only in the boolean "weibo" extra. The authorization code that comes back is exchanged for an
 * access token by GetAccessTokenAsyncTask. If the logged-in user has no nickname, a nickname
 * dialog must succeed before login counts as complete. Every outcome reaches the MoyoOAuthClient
 * singleton through loginCallback, with null meaning success, and then the activity closes.
 * mRequesting blocks both further button taps and finish() while the child login activity is open.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.utils.AndroidUtility;

public class LoginMethodSelectActivity extends Activity {

	/**
	 * The result handler matches this code so it only handles results from the child login
	 * activity it started itself.
	 */
	protected final int activityRequestCode = 12646;
	private Button moyoLoginButton;
	private Button sinaWeiboLoginButton;

	/**
	 * Set by a button tap and cleared when that request's result arrives. While it is true, taps
	 * are ignored and finish() returns without closing.
	 */
	private boolean mRequesting = false;

	@Override
	public void finish() {
		if (mRequesting == false) {

			MoyoOAuthClient client = MoyoOAuthClient.getInstance();
			// Leaving counts as a user cancellation only when the client is mid-login and nobody
			// is logged in. Both conditions are read from the MoyoOAuthClient singleton.
			if (client.isLoggedIn() == false && client.isDoingLogin()) {
				final Failure cancelFailure = new Failure(FailureType.USER_CANCELLED,
						"user canceled login");
				client.loginCallback(cancelFailure);
			}
			super.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final MoyoConfig cfg = MoyoConfig.getInitConfig();
		// Orientation follows the config stored at init, landscape or portrait.
		setRequestedOrientation(cfg.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Android requires window features to be requested before content is set, so this must
		// stay above setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mRequesting = false;
		final String packageName = this.getPackageName();

		// The layout and both button ids are looked up by name in the host app's package at
		// runtime, so the host app must contain resources with exactly these names.
		setContentView(AndroidUtility.getResourseIdByName(packageName,
				"layout", "moyo_activity_native_login"));

		moyoLoginButton = (Button) findViewById(AndroidUtility
		                                        .getResourseIdByName(packageName, "id",
		                                                             "moyo_login_button"));

		sinaWeiboLoginButton = (Button) findViewById(AndroidUtility
		                                             .getResourseIdByName(packageName, "id",
		                                                                  "sina_weibo_button"));

		moyoLoginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: a double tap sets the flag on the first tap, so the second tap starts
				// no second login activity.
				if (mRequesting == false) {
					mRequesting = true;
					Intent intent = new Intent(LoginMethodSelectActivity.this, MoyoLoginActivity.class);
					intent.putExtra("weibo", false);
					startActivityForResult(intent, activityRequestCode);
				}
			}
		});

		sinaWeiboLoginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRequesting == false) {
					mRequesting = true;
					Intent intent = new Intent(LoginMethodSelectActivity.this, MoyoLoginActivity.class);
					intent.putExtra("weibo", true);
					LoginMethodSelectActivity.this.startActivityForResult(intent, activityRequestCode);
				}
			}
		});		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == activityRequestCode) {
			// Cleared before the outcome is handled so that the finish() calls below actually
			// close the activity.
			mRequesting = false;
			if (resultCode == Activity.RESULT_OK) {

				// On RESULT_OK the child activity returns an authorization code under "code", and
				// it is exchanged using the AUTHORIZATION_CODE grant.
				final String code = data.getStringExtra("code");

				MoyoListener<MoyoNull> callback = new MoyoListener<MoyoNull>() {

					@Override
					public void onSuccess(MoyoNull nil) {
						MoyoOAuthClient client = MoyoOAuthClient.getInstance();
						MoyoUser user = client.getUserData();
						// A user who already has a nickname is done, and loginCallback(null)
						// reports success. Otherwise the nickname dialog decides the outcome.
						if (user.getNickname() != null) {
							client.loginCallback(null);
							LoginMethodSelectActivity.this.finish();
						} else {
							MoyoListener<MoyoNull> _listener = new MoyoListener<MoyoNull>() {

								@Override
								public void onSuccess(MoyoNull result) {
									client.loginCallback(null);
									LoginMethodSelectActivity.this.finish();
								}

								@Override
								public void onFailure(Failure reason) {
									client.loginCallback(reason);
									LoginMethodSelectActivity.this.finish();
								}
							};

							// The activity stays open behind the dialog and finishes only when the
							// dialog's listener reports success or failure.
							AlertDialog dialog = client.getNicknameDialog(LoginMethodSelectActivity.this, _listener);
							dialog.show();
						}
					}

					@Override
					public void onFailure(Failure reason) {
						MoyoOAuthClient client = MoyoOAuthClient.getInstance();
						client.loginCallback(reason);
						LoginMethodSelectActivity.this.finish();
					}
				};

				GetAccessTokenAsyncTask getAccessTokenAsyncTask;
				// The token request runs asynchronously, and callback runs when it completes.
				getAccessTokenAsyncTask = new GetAccessTokenAsyncTask(this, callback, GrantType.AUTHORIZATION_CODE, code);
				getAccessTokenAsyncTask.execute();

			} else {

				// Any non-OK result code is reported as MOYO_SDK_LEVEL_ERROR, using the text from
				// the "error" extra.
				final String message = data.getStringExtra("error");
				MoyoOAuthClient client = MoyoOAuthClient.getInstance();
				final Failure failure = new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, message);
				client.loginCallback(failure);
				this.finish();
			}
		}
	}

}
