/*
 * Starts a payment for one fixed product id under a fresh random order id and reports the outcome
 * on the console. The PaymentData type in the callback picks the message: PREPARE_PG is shown as a
 * prepared order and NORMAL_PG as a completed payment.
 */
package com.norvonex.moyosdk.miliao.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.PaymentType;
import com.norvonex.moyosdk.common.moyodata.PaymentData;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

import java.util.UUID;

class PaymentButtonOnClickListener implements View.OnClickListener {
	private Activity mActivity;
	private TextView mConsoleTextView;

	public PaymentButtonOnClickListener(Activity activity, TextView consoleTextView) {
		this.mActivity = activity;
		this.mConsoleTextView = consoleTextView;
	}

	@Override
	public void onClick(View v) {
		final MoyoClientMiliao moyoClient = MoyoClientMiliao.getInstance();
		// Shown before the request goes out and replaced by whichever callback text follows.
		this.mConsoleTextView.setText("preparing order....\n");
		String productId = "a_dfc_product_1";
		// A new random UUID on each click, so two clicks send two different order ids for the same
		// product.
		String orderID = UUID.randomUUID().toString();
		moyoClient.paymentStart(this.mActivity, productId, orderID, new MoyoListener<PaymentData>() {

			@Override
			public void onSuccess(PaymentData result) {
				// These are two separate checks; a result with any other payment type sets no
				// text, leaving "preparing order...." on the console.
				if (result.getPaymentType() == PaymentType.PREPARE_PG) {
					mConsoleTextView.setText("prepare order success:\n" + result.toString());
				}
				if (result.getPaymentType() == PaymentType.NORMAL_PG) {
					mConsoleTextView.setText("paid success:\n" + result.toString());
				}
			}

			@Override
			public void onFailure(Failure failure) {
				StringBuilder sb = new StringBuilder();
				sb.append("payment failed:\n");
				sb.append(failure.toString());
				mConsoleTextView.setText(sb);

			}
		});
	}

}
