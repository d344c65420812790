/*
 * Sends one channel user id, with optional avatar and nickname, to the Moyo server to trade it for
 * a Moyo user and token. The request runs off the UI thread. The raw response body is kept in
 * mContent. doInBackground must finish before onPostExecute reads mContent. On success the body
 * goes to MoyoClientMiliao.exchangeCallback for parsing; otherwise the captured Failure goes
 * straight to the listener.
 */
package com.norvonex.moyosdk.miliao;

import android.app.Activity;
import android.os.AsyncTask;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoConstants;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.utils.MoyoUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

class MiliaoUidExchangeAsyncTask extends AsyncTask<Void, Void, Failure> {
    private Activity mActivity;
    private long mPlatformUid;
    private MoyoUser mUserData;
    private MoyoListener<MoyoNull> mListener;
    /**
     * Set only when both the request and the body read succeed, so it is read only when the
     * returned failure is null.
     */
    private String mContent;

    public MiliaoUidExchangeAsyncTask(Activity activity, long platformUid, MoyoUser userData, MoyoListener<MoyoNull> listener) {
        mActivity = activity;
        mPlatformUid = platformUid;
        mUserData = userData;
        mListener = listener;
    }

    @Override
    protected Failure doInBackground(Void... params) {
        // 构造将要传送的数据
        String requestUri = MoyoConstants.MOYO_BASEURL + "miliao/exchange";
        // App id and key come from the config given at init, not from the channel.
        MoyoConfig config = MoyoConfig.getInitConfig();
        long milliaoUid = mPlatformUid;
        int moyoAppId = config.getAppId();
        String moyoAppKey = config.getAppKey();

        List<BasicNameValuePair> params_http = new ArrayList<BasicNameValuePair>();
        params_http.add(new BasicNameValuePair("miliao_uid", Long.toString(milliaoUid)));
        // Null avatar or nickname fields are left out of the form entirely rather than sent as
        // empty values.
        if (mUserData.getThumbnailUrl() != null) {
            params_http.add(new BasicNameValuePair("thumbnail_url", mUserData.getThumbnailUrl()));
        }
        if (mUserData.getNickname() != null) {
            params_http.add(new BasicNameValuePair("nickname", mUserData.getNickname()));
        }
        // The remaining parameters are fixed values plus the Moyo app credentials from the config.
        params_http.add(new BasicNameValuePair("response_type", "code"));
        params_http.add(new BasicNameValuePair("client_id", Integer.toString(moyoAppId)));
        params_http.add(new BasicNameValuePair("client_secret", moyoAppKey));
        params_http.add(new BasicNameValuePair("redirect_uri", "/auth/sdkreturn"));
        // 向服务器发送请求
        Failure failure = null;
        // A Failure from posting or from reading the body is captured and returned; a null return
        // means success.
        try {
            HttpResponse response = MoyoUtility.postRequestWithFailure(requestUri, params_http);
            mContent = MoyoUtility.getContentOfHttpResponseWithFailure(response);
        } catch (Failure f) {
            failure = f;
        }

        return failure;
    }

    @Override
    protected void onPostExecute(final Failure failure) {

        // Runs on the UI thread; on success exchangeCallback parses the body, stores the user and
        // may show a dialog.
        if (failure == null) {
            MoyoClientMiliao.getInstance().exchangeCallback(mActivity, mContent, mListener);
        } else {
            mListener.onFailure(failure);
        }
    }
}
