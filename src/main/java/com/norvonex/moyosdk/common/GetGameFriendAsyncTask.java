/*
 * Fetches the game friend list on a worker thread and delivers it, or the Failure thrown, to the
 * listener on the UI thread.
 */
package com.norvonex.moyosdk.common;

import android.os.AsyncTask;

import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;

/**
 * 获取 Moyo 好友列表
 *
 */
class GetGameFriendAsyncTask extends AsyncTask<Void, Void, Failure> {

    private MoyoFriendList mResult;
    private MoyoListener<MoyoFriendList> mListener;

    public GetGameFriendAsyncTask(MoyoListener<MoyoFriendList> listener) {

        mListener = listener;
    }

    @Override
    protected Failure doInBackground(Void... params) {
        try {
            MoyoOAuthClient client = MoyoOAuthClient.getInstance();
            mResult = client.getGameFriend();
        } catch (Failure e) {
            return e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Failure failure) {
        if (failure == null) {
            // mResult was set in doInBackground, which has finished by now; it is read only when
            // no Failure was returned.
            mListener.onSuccess(mResult);
        } else {
            mListener.onFailure(failure);
        }
    }

}
