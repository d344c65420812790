/*
 * Ends the guest login once the nickname dialog reports back: the activity is finished if asked,
 * then the client's login callback receives null for success or the Failure.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;

/**
 * 手动设置昵称中
 *
 */
class GuestLoginNicknameListener implements MoyoListener<MoyoNull> {

    private Activity mActivity;
    private boolean mFinishActivity;

    public GuestLoginNicknameListener(Activity activity, boolean finishActivity) {
        mActivity = activity;
        mFinishActivity = finishActivity;
    }

    @Override
    public void onSuccess(MoyoNull moyoResult) {
        // Finishing comes before the callback in both paths, so the callback runs with the
        // activity already finishing.
        if (mFinishActivity) {
            mActivity.finish();
        }
        /* 结束手动设置昵称 Callback */
        MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        client.loginCallback(null);
    }

    @Override
    public void onFailure(Failure failure) {
        if (mFinishActivity) {
            mActivity.finish();
        }
        /* callback from 手动昵称设置 */
        MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        client.loginCallback(failure);
    }
}
