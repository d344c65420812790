/*
 * Listens for the result of binding a Weibo account. On success it starts a new
 * SendMessageAsyncTask with the same activity, message and listener, so the caller's listener
 * receives the outcome of the resent message. On failure it passes the binding failure straight to
 * that listener.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;

/**
 * 绑定新浪微博 Weibo 授权后，重新发送消息
 *
 */
class WeiboBindThenSendMessageListener implements MoyoListener<MoyoNull> {

    private Activity mActivity;
    private MoyoMessage mMessage;
    private MoyoListener<MoyoNull> mListener;

    public WeiboBindThenSendMessageListener(Activity activity, MoyoMessage message,
        MoyoListener<MoyoNull> listener) {

        mActivity = activity;
        mMessage = message;
        mListener = listener;
    }

    @Override
    public void onSuccess(MoyoNull result) {

        /* 重新发送消息 */

        SendMessageAsyncTask task = new SendMessageAsyncTask(mActivity, mMessage, mListener);
        task.execute();
    }

    @Override
    public void onFailure(Failure failure) {
        // The message is not sent when binding fails.
        mListener.onFailure(failure);
    }

}
