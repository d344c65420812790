/*
 * Submits a nickname through MoyoOAuthClient.submitNickname on a background thread and hands the
 * outcome to the listener on the UI thread. A thrown Failure is returned from doInBackground so
 * that onPostExecute can branch on its type.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;

class NicknameSubmitAsyncTask extends AsyncTask<Void, Void, Failure> {
    private Activity mActivity;
    private String mNickname;
    private MoyoListener<MoyoNull> mListener;
    
    public NicknameSubmitAsyncTask(Activity activity, String nickname, MoyoListener<MoyoNull> listener) {
        mActivity = activity;
        mNickname = nickname;
        mListener = listener;
    }
    
    @Override
    protected Failure doInBackground(Void... params) {
        MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        try {
            client.submitNickname(mActivity, mNickname, mListener);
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
            // NOT_DONE_YET reopens the nickname dialog so the user can retry, and shows the
            // failure message as a long toast; the listener is not called in this case.
            MoyoOAuthClient.getInstance().getNicknameDialog(mActivity, mListener).show();
            Toast.makeText(mActivity, failure.getMessage(), Toast.LENGTH_LONG).show();
        }
        else {
            mListener.onFailure(failure);
        }
    }
}
