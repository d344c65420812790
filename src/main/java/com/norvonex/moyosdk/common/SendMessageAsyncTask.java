/*
 * Sends a MoyoMessage through MoyoOAuthClient.sendMessage off the UI thread. A NOT_DONE_YET
 * failure starts bindSinaWeibo with a WeiboBindThenSendMessageListener that carries the message
 * and the original listener. Any other failure goes to onFailure, and no failure means onSuccess.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.os.AsyncTask;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;

class SendMessageAsyncTask extends AsyncTask<Void, Void, Failure> {
    private Activity mActivity;
    private MoyoMessage mMessage;
    private MoyoListener<MoyoNull> mListener;
    
    public SendMessageAsyncTask(Activity activity, MoyoMessage message, MoyoListener<MoyoNull> listener) {
        mActivity = activity;
        mMessage = message;
        mListener = listener;
    }
    
    @Override
    protected Failure doInBackground(Void... arg) {
        
        MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        try {
            client.sendMessage(mActivity, mMessage, mListener);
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
        else if (failure.getFailureType() == FailureType.NOT_DONE_YET) {
            // The original listener is not called here; it is handed to the wrapper along with the
            // message.
            MoyoListener<MoyoNull> listener = new WeiboBindThenSendMessageListener(mActivity, mMessage, mListener);
            MoyoOAuthClient client = MoyoOAuthClient.getInstance();
            client.bindSinaWeibo(mActivity, listener);
        }
        else {
            mListener.onFailure(failure);
        }
    }
}
