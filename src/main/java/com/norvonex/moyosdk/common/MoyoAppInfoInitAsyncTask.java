/*
 * Background setup that MoyoClient.initialize starts when SMS payment is enabled. Off the UI
 * thread, it first fetches the SMS app credentials for every platform except platformNanjing,
 * stores them in the config and initializes the SMSPurchase singleton. It then fetches the app
 * download link. The first Failure thrown skips any remaining step and goes to the listener's
 * onFailure in onPostExecute; otherwise the listener gets onSuccess. Completion of SMS
 * initialization is signalled separately through MoyoOAuthClient and is not awaited here.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.utils.MoyoUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class MoyoAppInfoInitAsyncTask extends AsyncTask<Void, Void, Failure> {
	private Activity mActivity;
	private MoyoConfig mConfig;
	private Platform mPlatform;
	private MoyoListener<MoyoNull> mListener;

	public MoyoAppInfoInitAsyncTask(Activity activity, MoyoConfig config, Platform platform, MoyoListener<MoyoNull> listener) {
		super();
		this.mActivity = activity;
		this.mConfig = config;
		this.mPlatform = platform;
		this.mListener = listener;
	}

	@Override
	protected Failure doInBackground(Void... params) {
		// A null result means every step completed. A thrown Failure is carried to onPostExecute
		// instead.
		Failure failure = null;
		try {
			// For platformNanjing only the download link is fetched.
			if(mPlatform == Platform.platformNanjing) {
			} else {				
				getSmsInfo();
			}
			// Not reached if getSmsInfo threw a Failure.
			getDownloadLink();
		} catch (Failure f) {
			failure = f;			
		}
		return failure;
	}

	/**
	 * HTTP errors raise a Failure that aborts the task. The body is read even when the status is
	 * not OK, so the JSON parse decides the outcome. A parse error or a missing key does not fail
	 * the task: it is logged and fixed fallback values are used instead.
	 */
	private void getSmsInfo() throws Failure {
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channel", mPlatform.toString()));
		params.add(new BasicNameValuePair("app_id", Integer.toString(mConfig.getAppId())));
		params.add(new BasicNameValuePair("app_secret", mConfig.getAppKey()));
		
		String requestUri = MoyoConstants.MOYO_BASEURL + "api/get_app_sms_info";
		final HttpResponse httpResponse = MoyoUtility.getRequestWithFailure(requestUri, params);
		final String jsonString = MoyoUtility
				.getContentOfHttpResponseWithFailureEvenIfStautsCodeNotOk(httpResponse);
		
		String smsAppId;
		String smsAppKey;
		JSONObject jsonObject;
		
		try {
			jsonObject = new JSONObject(jsonString);
			smsAppId = jsonObject.getString("sms_app_id");
			smsAppKey = jsonObject.getString("sms_app_key");
		} catch (JSONException e) {
			e.printStackTrace();
			Log.w("MoyoSDK", "FAILED TO GET SMS APP ID AND SMS APP KEY. CONTACT TO SDK TEAM.YOU SHOULD NOT SEE THIS LOG AT RELEASE VERSION.");
			smsAppId = "0000000000";
			smsAppKey = "0000000000";
		}
		
		// The credentials are written to the config before SMSPurchase is set up, so both hold the
		// same pair.
		mConfig.setSmsAppId(smsAppId);
		mConfig.setSmsAppkey(smsAppKey);		
		
		SMSPurchase purchase = SMSPurchase.getInstance();
		purchase.setAppInfo(smsAppId, smsAppKey);

		Log.d("MoyoSDK", "Moyo SDK config sms_app_id: " +smsAppId);
		// The client is marked SMS-initialized in onInitFinish whatever code it receives. This
		// task returns without waiting for that callback.
		purchase.smsInit(mActivity, new OnSMSPurchaseListener() {
			@Override
			public void onInitFinish(int code) {
				Log.i("MoyoSDK", "SMS Purchaes Init Complete");
				MoyoOAuthClient.getInstance().setIsSmsInitialized(true);
			}
			
			@Override
			public void onBillingFinish(int code, HashMap arg1) {
				Log.e("MoyoSDK", "this shouldn't be called");
			}
		});				
	}

	/**
	 * The channel comes from mConfig.getPlatform(), which initialize sets to the same platform
	 * passed to this task. A JSON error is only logged, and DOWNLOAD_URL keeps its previous value.
	 */
	private void getDownloadLink() throws Failure {
		String requestUri = MoyoConstants.MOYO_BASEURL + "api/app_download_link";
		final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		int appId = mConfig.getAppId();
		Platform platform = mConfig.getPlatform();
		params.add(new BasicNameValuePair("app_id", Integer.toString(appId)));
		params.add(new BasicNameValuePair("channel", platform.toString()));

		final HttpResponse httpResponse = MoyoUtility.getRequestWithFailure(requestUri, params);
		final String jsonString = MoyoUtility.getContentOfHttpResponseWithFailureEvenIfStautsCodeNotOk(httpResponse);
		try {
			final JSONObject jsonObject = new JSONObject(jsonString);
			MoyoConstants.DOWNLOAD_URL = jsonObject.getString("data");
		} catch (JSONException e) {
			Log.w("MoyoSDK", "FAILED TO GET DOWNLOAD LINK");
		}
	}

	@Override
	protected void onPostExecute(Failure result) {
		if (result == null) {
			mListener.onSuccess(MoyoNull.VALUE);
		} else {
			mListener.onFailure(result);
		}
	}
}
