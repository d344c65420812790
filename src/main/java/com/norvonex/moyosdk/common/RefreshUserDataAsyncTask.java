/*
 * Runs MoyoOAuthClient.refeshUserData on a background thread, then on the UI thread calls
 * onSuccess with MoyoNull.VALUE when no Failure was thrown, or onFailure with the thrown Failure.
 */
package com.norvonex.moyosdk.common;

import android.os.AsyncTask;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;

class RefreshUserDataAsyncTask extends AsyncTask<Void, Void, Failure> {
	private MoyoListener<MoyoNull> mListener;
	
	public RefreshUserDataAsyncTask(MoyoListener<MoyoNull> listener) {
		mListener = listener;
	}

	@Override
	protected Failure doInBackground(Void... params) {
		MoyoOAuthClient client = MoyoOAuthClient.getInstance();
		try {
			client.refeshUserData();
		}
		catch (Failure failure) {
			return failure;
		}
		
		return null;
	}
	
	@Override
    protected void onPostExecute(Failure failure) {
    	if (failure == null) {
    		mListener.onSuccess(MoyoNull.VALUE);
    	}
    	else {
    		mListener.onFailure(failure);
    	}
    }
	
}
