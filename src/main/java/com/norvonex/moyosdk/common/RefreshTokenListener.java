/*
 * Wraps a caller's listener for a token refresh. Success passes straight through with
 * MoyoNull.VALUE. A failure is not passed on; instead loginByExternalToken is called with the
 * original listener.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;

class RefreshTokenListener implements MoyoListener<MoyoNull> {
    private Activity mActivity;
    private MoyoListener<MoyoNull> mListener;
    
    public RefreshTokenListener(Activity activity, MoyoListener<MoyoNull> listener) {
        super();
        mActivity = activity;
        mListener = listener;
    }

    public void onSuccess(MoyoNull unused) {
        mListener.onSuccess(MoyoNull.VALUE);
    }

    public void onFailure(Failure failure) {
        // refresh token failed, login by external token again
    	MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        client.loginByExternalToken(mActivity, mListener);
    }
}
