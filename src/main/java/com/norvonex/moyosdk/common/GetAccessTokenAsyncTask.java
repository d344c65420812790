/*
 * Runs the client's access-token request on a worker thread, using either an authorization code or
 * a refresh token as the grant type chooses, and reports the result to the listener on the UI
 * thread.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.os.AsyncTask;

import com.norvonex.moyosdk.common.moyodata.MoyoNull;

/**
 * 获取 OAuth Token
 *
 */
class GetAccessTokenAsyncTask extends AsyncTask<Void, Void, Failure> {

    private Activity mActivity;
    private MoyoListener<MoyoNull> mListener;
    private GrantType mGrantType;
    private String mCodeOrRefreshToken;

    /**
     * @param codeOrRefreshToken grantType 为 AUTHORIZATION_CODE 时为 code(授权码);
     *                           grantType 为 REFRESH_TOKEN 时为 refresh_token
     */
    public GetAccessTokenAsyncTask(Activity activity, MoyoListener<MoyoNull> listener,
        GrantType grantType, String codeOrRefreshToken) {

        mActivity = activity;
        mListener = listener;
        mGrantType = grantType;
        mCodeOrRefreshToken = codeOrRefreshToken;
    }

    @Override
    protected Failure doInBackground(Void... params) {
        // Only Failure is caught and handed back as the task result, with null meaning success;
        // any other exception escapes doInBackground.
        try {
            MoyoOAuthClient client = MoyoOAuthClient.getInstance();
            client.getAccessToken(mActivity, mGrantType, mCodeOrRefreshToken);
        } catch (Failure e) {
            return e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Failure failure) {
        if (failure == null) {
            // Success carries no data, so the shared MoyoNull.VALUE is passed.
            mListener.onSuccess(MoyoNull.VALUE);
        } else {
            mListener.onFailure(failure);
        }
    }

}
