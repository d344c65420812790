/*
 * Describes one payment: the order id, server log id, item and payment type are fixed at
 * construction, and an optional extra string stays null until setExtra is called.
 */
package com.norvonex.moyosdk.common.moyodata;

import com.norvonex.moyosdk.common.MoyoItem;
import com.norvonex.moyosdk.common.PaymentType;

public class PaymentData implements MoyoData {

	private String mOrderId;
	
	/**
	 * Server-assigned log id; the prepare-order task stores 0 here, because it reads no log id
	 * from its response.
	 */
	private long mLogId;
	
	private MoyoItem mItem;
	
	private PaymentType mPaymentType;
	
	private String mExtra;
	
	public PaymentData(String orderId, long logId, MoyoItem item, PaymentType paymentType) {
		this.mOrderId = orderId;
		this.mLogId = logId;
		this.mItem = item;
		this.mPaymentType = paymentType;
	}
	
	public String getOrderId() {
		return mOrderId;
	}

	public long getLogId() {
		return mLogId;
	}

	public MoyoItem getItem() {
		return mItem;
	}

	public PaymentType getPaymentType() {
		return mPaymentType;
	}

	public String getExtra() {
		return mExtra;
	}

	public void setExtra(String content) {
		this.mExtra = content;
	}

	@Override
	public String toString() {
		return "PaymentData [mOrderId=" + mOrderId + ", mLogId=" + mLogId + ", mItem=" + mItem + ", mPaymentType=" + mPaymentType + ", mExtra=" + mExtra + "]";
	}
}
