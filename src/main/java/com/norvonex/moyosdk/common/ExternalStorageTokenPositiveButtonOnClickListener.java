/*
 * When clicked, tries to log in again by exchanging the stored token's refresh token on a
 * background task.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.content.DialogInterface;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;

/**
 * 外存 OAuth Token 为过期状态下，如果用户点击“是”后
 *
 */
class ExternalStorageTokenPositiveButtonOnClickListener implements DialogInterface.OnClickListener {

    private Activity mActivity;
    private Token mToken;
    private MoyoListener<MoyoNull> mListener;

    public ExternalStorageTokenPositiveButtonOnClickListener(Activity activity,
        Token token, MoyoListener<MoyoNull> listener) {

        mActivity = activity;
        mToken = token;
        mListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        /* 尝试刷新已过期的 OAuth Token 进行登入 */

        ExternalStoargeRefreshTokenListener listener =
            new ExternalStoargeRefreshTokenListener(mActivity, mListener);

        // The refresh-token listener sits between the task and the caller's listener: success goes
        // straight through, and failure falls back to the login screen; mToken must be non-null
        // here.
        GetAccessTokenAsyncTask task = new GetAccessTokenAsyncTask(mActivity, listener,
            GrantType.REFRESH_TOKEN, mToken.getRefreshToken());
        task.execute();
    }

}
