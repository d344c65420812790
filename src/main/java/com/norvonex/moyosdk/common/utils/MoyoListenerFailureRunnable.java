/*
 * Packages a listener and a failure as a Runnable, so the onFailure callback can be handed to
 * whatever thread or queue runs it later.
 */
package com.norvonex.moyosdk.common.utils;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoData;

public class MoyoListenerFailureRunnable<T extends MoyoData> implements Runnable {

	private MoyoListener<T> mListener;
	private Failure mFailure;
	
	public MoyoListenerFailureRunnable(MoyoListener<T> listener, Failure failure) {
		mListener = listener;
		mFailure = failure;
	}
	
	@Override
	public void run() {
		mListener.onFailure(mFailure);
	}
}
