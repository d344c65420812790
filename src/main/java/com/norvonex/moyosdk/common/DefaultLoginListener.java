/*
 * Wraps a login listener so that a successful login becomes a failure when the stored user is
 * blocked; failures pass straight through.
 */
package com.norvonex.moyosdk.common;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;

/**
 * 检查登陆用户是否被封禁
 *
 */
class DefaultLoginListener implements MoyoListener<MoyoNull> {

    private MoyoListener<MoyoNull> mListener;

    public DefaultLoginListener(MoyoListener<MoyoNull> listener) {
        mListener = listener;
    }

    @Override
    public void onSuccess(MoyoNull result) {
        MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        MoyoUser user = client.getUserData();
        if (user.isBlocked()) {
            // User data is cleared before the caller's failure handler runs, so the blocked
            // account does not stay stored.
            client.clearUserData();
            Failure failure = new Failure(FailureType.MOYO_SDK_LEVEL_ERROR, "user blocked");
            mListener.onFailure(failure);
        } else {
            mListener.onSuccess(result);
        }
    }

    @Override
    public void onFailure(Failure failure) {
        mListener.onFailure(failure);
    }

}
