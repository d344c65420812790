/*
 * Receives the SMS purchase module's callbacks for one item. A completed-purchase code starts
 * CheckOrderAsyncTask with the TradeID and the pg/pgsms/check_order path. Any other code becomes a
 * CHANNEL_SDK_LEVEL_ERROR failure delivered to the listener on the UI thread.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.util.Log;

import com.norvonex.moyosdk.common.moyodata.PaymentData;
import com.norvonex.moyosdk.common.utils.CheckOrderAsyncTask;
import com.norvonex.moyosdk.common.utils.MoyoListenerFailureRunnable;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

class SmsPurchaseListener implements OnSMSPurchaseListener {
    private Activity mActivity;
    private MoyoListener<PaymentData> mListener;
    private MoyoItem mItem;

    public SmsPurchaseListener(Activity activity, MoyoListener<PaymentData> listener, MoyoItem item) {
        mActivity = activity;
        mListener = listener;
        mItem = item;
    }

    @Override
    public void onBillingFinish(int code, HashMap arg1) {
        // 1001 and 1214 are the SMS module's completed-purchase codes
        if (code == 1001 || code == 1214) {
            // The map is expected to hold the trade ID as a String under TradeID; a missing key
            // yields null.
            String tradeId = (String)arg1.get("TradeID");
            new CheckOrderAsyncTask(mListener, tradeId, mItem, "pg/pgsms/check_order").execute();
        }
        else {
            Failure failure = new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR, "sms module returned " + code);
            // runOnUiThread makes the listener run on the UI thread, whatever thread this callback
            // arrives on.
            mActivity.runOnUiThread(new MoyoListenerFailureRunnable<PaymentData>(mListener, failure));
        }
    }

    @Override
    public void onInitFinish(int code) {
        // Initialization results are not handled by this listener; the call is only logged as an
        // error.
        Log.e("MoyoSDK", "This function shouldn't be called");
    }

}
