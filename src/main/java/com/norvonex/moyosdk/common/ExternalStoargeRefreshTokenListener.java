/*
 * Passes a successful refresh-token login on to the wrapped listener; on failure it drops the
 * failure and falls back to the interactive login screen with the same listener, so that listener
 * never sees the refresh failure.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;

/**
 * 根据外存 OAuth Token 自动登陆 Moyo 后
 *
 */
class ExternalStoargeRefreshTokenListener implements MoyoListener<MoyoNull> {

    private Activity mActivity;
    private MoyoListener<MoyoNull> mListener;

    public ExternalStoargeRefreshTokenListener(Activity activity, MoyoListener<MoyoNull> listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onSuccess(MoyoNull result) {
        mListener.onSuccess(result);
    }

    @Override
    public void onFailure(Failure failure) {

        /* 如果靠刷新 OAuth Token 登陆不成功,
         * 最后的余地是启动渠道登陆界面
         */

        MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        client.loginByActivity(mActivity, mListener);
    }

}
