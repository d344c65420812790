/*
 * Maps the result code of a Xiaomi payment flow onto order updates and listener callbacks. Every
 * code first reports the order through MoyoPrepareOrderUpdateAsyncTask with the order id and
 * update path. Code 0 reports status 99 and then starts CheckOrderAsyncTask on a fixed check path.
 * Codes -18004, -18003 and any unlisted code also post a failure to the listener on the UI thread.
 * Code -18006 only records its status and posts nothing to the listener here.
 */
package com.norvonex.moyosdk.miliao;

import android.app.Activity;
import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoItem;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.PaymentData;
import com.norvonex.moyosdk.common.utils.CheckOrderAsyncTask;
import com.norvonex.moyosdk.common.utils.MoyoListenerFailureRunnable;
import com.norvonex.moyosdk.common.utils.MoyoPrepareOrderUpdateAsyncTask;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

/**
 * mListener is handed to each async task as well as being used directly for failures.
 */
class MiliaoPaymentListener implements OnPayProcessListener {
    private Activity mActivity;
    private MoyoConfig mConfig;
    private String mOrderId;
    private MoyoItem mItem;
    private MoyoListener<PaymentData> mListener;
    /**
     * Used by every order update; the success check uses its own fixed path instead.
     */
    private String mUpdateOrderPath;

    public MiliaoPaymentListener(Activity activity, MoyoConfig config,
            String orderId, MoyoItem item, String updateOrderPath, MoyoListener<PaymentData> listener) {
        mActivity = activity;
        mConfig = config;
        mOrderId = orderId;
        mItem = item;
        mListener = listener;
        mUpdateOrderPath = updateOrderPath;
    }

    @Override
    public void finishPayProcess(int code) {
        Log.i("MoyoSDK", "MiliaoPaymentListener_finishPayProcess"+" code=" + code);
        switch (code) {
            case 0:
                // on success the order is reported with status 99
                new MoyoPrepareOrderUpdateAsyncTask(mListener, mConfig,
                		mOrderId, 99, mUpdateOrderPath).execute();
                // Success is not posted from this method; the check task receives mListener, the
                // order id and the item.
                new CheckOrderAsyncTask(mListener, mOrderId, mItem,
                		"pg/pgmiliao/check_order").execute();
            	break;

            case -18004:
                // The raw result code is sent as the order status, whereas success sends 99.
                new MoyoPrepareOrderUpdateAsyncTask(mListener, mConfig,
                		mOrderId, code, mUpdateOrderPath).execute();
                Failure cancelCause = new Failure(FailureType.USER_CANCELLED, "user canceled payment");
                mActivity.runOnUiThread(
                        new MoyoListenerFailureRunnable<PaymentData>(
                                mListener, cancelCause));
                break;
           
            case -18006:
               // No callback reaches the listener for this code.
               new MoyoPrepareOrderUpdateAsyncTask(mListener, mConfig, mOrderId, code, mUpdateOrderPath).execute();
               Log.i("MoyoSDK", "finishPayProcess MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED, paying , wait a minutes");
               break;

            case -18003:
                // CHANNEL SDK FAILURE: PAYMENT ERROR
                new MoyoPrepareOrderUpdateAsyncTask(mListener, mConfig, mOrderId, code, mUpdateOrderPath).execute();
                Failure channelPaymentCause = new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR,
                		"miliao payment failed, code: " + code);
                mActivity.runOnUiThread(
                        new MoyoListenerFailureRunnable<PaymentData>(
                                mListener, channelPaymentCause));
                break;

            default:
                new MoyoPrepareOrderUpdateAsyncTask(mListener, mConfig, mOrderId, code, mUpdateOrderPath).execute();
                // Any unlisted code is reported as USER_CANCELLED with the code in the text; code
                // -5 gives "fail with other code:-5".
                Failure cause = new Failure(FailureType.USER_CANCELLED, "fail with other code:" + code);
                mActivity.runOnUiThread(new MoyoListenerFailureRunnable<PaymentData>(mListener, cause));
                break;
        }
    }

}
