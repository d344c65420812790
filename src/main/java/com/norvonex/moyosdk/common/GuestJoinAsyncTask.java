/*
 * Registers a guest account on a worker thread. Then, on the UI thread, it either shows the
 * nickname dialog or reports the failure through the client's login callback and closes the
 * activity.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;

/**
 * Guest 账号注册登入
 *
 */
class GuestJoinAsyncTask extends AsyncTask<String, Void, Failure> {

    private Activity mActivity;
    private boolean mFinishActivity;

    /**
     * This constructor closes the activity once the nickname step ends.
     */
    public GuestJoinAsyncTask(Activity activity) {
        mActivity = activity;
        mFinishActivity = true;
    }

    public GuestJoinAsyncTask(Activity activity, boolean finishActivity) {
        mActivity = activity;
        mFinishActivity = finishActivity;
    }

    @Override
    protected Failure doInBackground(String... params) {
        try {
            MoyoOAuthClient client = MoyoOAuthClient.getInstance();
            client.guestJoin(mActivity);
        } catch (Failure e) {
            return e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Failure failure) {
        MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        if (failure == null) {
            MoyoListener<MoyoNull> listener =
                new GuestLoginNicknameListener(mActivity, mFinishActivity);
            Dialog dialog = client.getNicknameDialog(mActivity, listener);
            dialog.show();
        } else {
            // On failure the activity is finished whatever mFinishActivity says; that flag applies
            // only after the nickname dialog.
            client.loginCallback(failure);
            mActivity.finish();
        }
    }

}
