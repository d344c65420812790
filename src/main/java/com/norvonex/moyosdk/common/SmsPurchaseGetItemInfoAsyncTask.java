/*
 * Starts an SMS purchase for a product ID. The background step checks the login and fetches the
 * MoyoItem for the configured app ID and platform. On the UI thread, an order ID is generated from
 * the config and user ID, and SMSPurchase.smsOrder is called with the item's
 * getChinaTelecomPaycode value and an SmsPurchaseListener that takes over reporting. A Failure
 * from either background step goes straight to onFailure.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.os.AsyncTask;

import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.moyodata.PaymentData;
import com.norvonex.moyosdk.common.utils.MoyoUtility;

import mm.sms.purchasesdk.SMSPurchase;

class SmsPurchaseGetItemInfoAsyncTask extends AsyncTask<Void, Void, Failure> {
    private Activity mActivity;
    private String mProductId;
    /**
     * Written in doInBackground and read in onPostExecute only on the success path; AsyncTask
     * makes the background write visible on the UI thread.
     */
    private MoyoItem mItem;
    private MoyoListener<PaymentData> mListener;

    public SmsPurchaseGetItemInfoAsyncTask(Activity activity,
                                           String productId,
                                           MoyoListener<PaymentData> listener) {
        mActivity = activity;
        mProductId = productId;
        mListener = listener;
    }
    
    @Override
    protected Failure doInBackground(Void... arg) {
        MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        try {
            // Checked first, so no item lookup is made without a logged-in user, and user.getId
            // below has user data to read.
            client.throwErrorIfNotLoggedIn();
        }
        catch (Failure failure) {
            return failure;
        }
        
        MoyoConfig config = client.getConfig();
        int appId = config.getAppId();
        Platform platform = config.getPlatform();
        
        try {
            mItem = MoyoUtility.getMoyoItemInfo(appId, platform, mProductId);
        }
        catch (Failure failure) {
            return failure;
        }
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Failure failure) {
        if (failure == null) {
            MoyoOAuthClient client = MoyoOAuthClient.getInstance();
            MoyoConfig config = client.getConfig();
            MoyoUser user = client.getUserData();
            String moyoOrderId = MoyoUtility.generateOrderId(config, user.getId(), 16);
            String paycode = mItem.getChinaTelecomPaycode();

            SMSPurchase purchase = SMSPurchase.getInstance();
            // The listener gets the item and the caller's listener, so the later order check can
            // report a PaymentData result for this item.
            purchase.smsOrder(mActivity, paycode, new SmsPurchaseListener(mActivity, 
                                                                          mListener, 
                                                                          mItem), 
                              moyoOrderId);
        }
        else {
            mListener.onFailure(failure);
        }
    }
}
