/*
 * Declares the single hook that a payment method implements to start paying for a resolved item
 * and to report back through the listener.
 */
package com.norvonex.moyosdk.common.utils;

import android.app.Activity;

import com.norvonex.moyosdk.common.MoyoItem;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.PaymentData;

/*
 * 各支付方式服务 , 具体处理　呼叫支付的param达成payment action
*/
public interface IPaymentAction {
	public void doPayment(final Activity activity, final MoyoItem item,final MoyoListener<PaymentData> listener);
}
