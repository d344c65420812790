/*
 * Fetches the invitable friend list on a worker thread and, on the UI thread, hands it to the
 * listener. A NOT_DONE_YET failure instead starts a Sina Weibo binding, whose listener repeats the
 * fetch once the binding succeeds; any other failure goes to the listener.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.os.AsyncTask;

import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;

/**
 * 获取Moyo 可邀请好友列表
 *
 */
class GetInvitableFriendAsyncTask extends AsyncTask<Void, Void, Failure> {

    private MoyoFriendList mResult;
    private Activity mActivity;
    private MoyoListener<MoyoFriendList> mListener;

    public GetInvitableFriendAsyncTask(Activity activity,
        MoyoListener<MoyoFriendList> listener) {

        mActivity = activity;
        mListener = listener;
    }

    @Override
    protected Failure doInBackground(Void... params) {
        try {
            MoyoOAuthClient client = MoyoOAuthClient.getInstance();
            mResult = client.getInvitableFriend();
        } catch (Failure e) {
            return e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Failure failure) {
        if (failure == null) {
            mListener.onSuccess(mResult);
        } else if (failure.getFailureType() == FailureType.NOT_DONE_YET) {

            /* 进行 Weibo 的 OAuth 授权绑定后重新读取 */

            MoyoListener<MoyoNull> listener =
                new GetInvitableFriendAfterWeiboBindListener(mActivity, mListener);
            // The activity is kept for this case because the binding needs it; the outer listener
            // hears only from the retried fetch or from a binding failure.
            MoyoOAuthClient client = MoyoOAuthClient.getInstance();
            client.bindSinaWeibo(mActivity, listener);
        } else {
            mListener.onFailure(failure);
        }
    }
}
