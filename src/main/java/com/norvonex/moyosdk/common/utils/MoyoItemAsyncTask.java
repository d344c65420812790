/*
 * Looks up an item's details in the background from the app id, the platform and the product id.
 * On the main thread it then either hands the item to the given payment action or reports a
 * wrapped failure to the listener. The payment itself starts only after the lookup succeeds.
 */
package com.norvonex.moyosdk.common.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoItem;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.Platform;
import com.norvonex.moyosdk.common.moyodata.PaymentData;

public class MoyoItemAsyncTask extends AsyncTask<Void, Void, Failure> {

	private Activity mActivity;
	private MoyoItem mItem;
	private String mProductId;
	private MoyoListener<PaymentData> mListener; 
	private IPaymentAction mPaymentAction;
	
	public MoyoItemAsyncTask(Activity activity, String productId, MoyoListener<PaymentData> listener,
										IPaymentAction paymentAction) {
		this.mActivity = activity;
		this.mProductId = productId;
		this.mListener = listener;
		this.mPaymentAction = paymentAction;
	}

	@Override
	protected Failure doInBackground(Void... params) {
		try {
			MoyoConfig config = MoyoConfig.getInitConfig();
			int appId = config.getAppId();
			Platform platform = config.getPlatform();
			mItem = MoyoUtility.getMoyoItemInfo(appId, platform, mProductId);
		} catch (Failure exception) {
			// The Failure is returned rather than thrown so that onPostExecute can report it; a
			// null return means mItem was filled.
			return exception;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Failure result) {
		if (result == null) {
			mPaymentAction.doPayment(mActivity, mItem, mListener);
		} else {
			// The lookup failure becomes the cause of the failure that is reported.
			Failure failure = new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "get moyo item failed", result);
			mListener.onFailure(failure);
		}
	}
}
