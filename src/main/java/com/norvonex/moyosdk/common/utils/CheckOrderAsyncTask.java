/*
 * Polls the server in the background until it confirms an order, then reports the outcome to the
 * listener. doInBackground calls checkOrder repeatedly; checkOrder posts the app id and order id,
 * and on a response without error_no it stores a PaymentData built from the returned log_id.
 * onPostExecute delivers that PaymentData on success, or the Failure once the attempts run out.
 */
package com.norvonex.moyosdk.common.utils;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoConstants;
import com.norvonex.moyosdk.common.MoyoItem;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.PaymentType;
import com.norvonex.moyosdk.common.moyodata.PaymentData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CheckOrderAsyncTask extends AsyncTask<Void, Void, Failure> {

	private MoyoListener<PaymentData> mListener;
	
	private String mOrderId;
	
	private MoyoItem mItem;
	
	private String mCheckOrderPath;
	
	/**
	 * Written by checkOrder on the background thread and read by onPostExecute; it is set only
	 * once a check succeeds.
	 */
	private PaymentData mPaymentData;
	
	private PaymentType mPaymentType;

	public CheckOrderAsyncTask(MoyoListener<PaymentData> listener, String orderId, MoyoItem item, String checkOrderPath, PaymentType paymentType) {
		this.mListener = listener;
		this.mOrderId = orderId;
		this.mItem = item;
		this.mCheckOrderPath = checkOrderPath;
		this.mPaymentType = paymentType;
	}
	
	public CheckOrderAsyncTask(MoyoListener<PaymentData> listener, String orderId, MoyoItem item, String checkOrderPath) {
		this(listener, orderId, item, checkOrderPath, PaymentType.NORMAL_PG);
	}
	
	@Override
	protected Failure doInBackground(Void... params) {
		boolean checkOrderDone = false;
		// The first check waits 1 second and later ones wait 2 seconds. With i starting at 0, the
		// loop stops after at most 31 checks (i == 30), about 1 + 30*2 = 61 seconds of sleep in
		// all.
		for (int i = 0, sleep_time = 1000; !checkOrderDone; i++) {
			SystemClock.sleep(sleep_time);
			checkOrderDone = checkOrder();
			if (checkOrderDone) {
				// if done, stop polling server
				break;
			}
			
			// not done, retry 30 times at most
			if (i == 30) {
				break;
			}
			
			// wait 2 seconds between retries
			if (sleep_time < 2000) {
				sleep_time = 2000;
			}
		}
		// A null result signals success to onPostExecute, which then reads the mPaymentData set by
		// the last checkOrder.
		return checkOrderDone ? null : new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "tried 30 times of check order... and keep failing. please watch log cat for detail of errors");
	}
	
	/**
	 * Returns true only when the response parses and lacks error_no. Any exception, including a
	 * missing log_id or an unparsable body, is logged and counts as a failed attempt, so polling
	 * continues.
	 */
	private boolean checkOrder() {
		boolean success = false;

		try {
			MoyoConfig config = MoyoConfig.getInitConfig();
			int appId = config.getAppId();
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
			parameters.add(new BasicNameValuePair("moyo_app_id", Integer.toString(appId)));
			parameters.add(new BasicNameValuePair("app_order_id", mOrderId));
			HttpResponse response = MoyoUtility.postRequestWithFailure(MoyoConstants.MOYO_BASEURL + mCheckOrderPath, parameters);
			String content = MoyoUtility.getContentOfHttpResponseWithFailure(response);
			Log.d("MoyoSDK", "GetPaygateSyncTaskResult" + content);

			JSONObject data = new JSONObject(content);
			if (data.has("error_no")) {
				Log.w("MoyoSDK", "check order has error, content:\n" + content);
				Log.w("MoyoSDK", "retry in 2 seconds...");
			} else {
				long logId = data.getLong("log_id");
				mPaymentData = new PaymentData(mOrderId, logId, mItem, mPaymentType);
				
				// only case this method return true
				success = true;
			}
		} catch (Exception e) {
			Log.w("MoyoSDK", "exception occurred while check order");
			Log.w("MoyoSDK", "retry in 2 seconds...");
			e.printStackTrace();
		}
		return success;
	}

	@Override
	protected void onPostExecute(Failure result) {
		if (result == null) {
			mListener.onSuccess(mPaymentData);
		} else {
			mListener.onFailure(result);
		}
	}
}
