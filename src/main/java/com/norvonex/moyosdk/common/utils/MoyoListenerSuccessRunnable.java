/*
 * Packages a listener and a result as a Runnable, so onSuccess with that result can run later on
 * whatever thread executes it.
 */
package com.norvonex.moyosdk.common.utils;

import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoData;

public class MoyoListenerSuccessRunnable<T extends MoyoData> implements Runnable {

	private MoyoListener<T> mListener;
	private T mResult;
	
	public MoyoListenerSuccessRunnable(MoyoListener<T> listener, T result) {
		mListener = listener;
		mResult = result;
	}
	
	@Override
	public void run() {
		mListener.onSuccess(mResult);
	}
}
