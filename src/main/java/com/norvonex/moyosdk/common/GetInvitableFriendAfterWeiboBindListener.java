/*
 * After a Weibo binding succeeds, starts a fresh invitable-friend fetch for the caller's listener;
 * a binding failure goes straight to that listener.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;

import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;

/**
 * 绑定新浪微博 Weibo 授权后
 *
 */
class GetInvitableFriendAfterWeiboBindListener implements MoyoListener<MoyoNull> {

    private Activity mActivity;
    private MoyoListener<MoyoFriendList> mListener;

    public GetInvitableFriendAfterWeiboBindListener(Activity activity,
        MoyoListener<MoyoFriendList> listener) {

        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onSuccess(MoyoNull result) {

        /* 读取可邀请好友列表 */

        GetInvitableFriendAsyncTask task =
            new GetInvitableFriendAsyncTask(mActivity, mListener);
        // If this retried fetch again reports NOT_DONE_YET, the task starts another binding with a
        // new listener of this kind.
        task.execute();
    }

    @Override
    public void onFailure(Failure failure) {
        mListener.onFailure(failure);
    }

}
