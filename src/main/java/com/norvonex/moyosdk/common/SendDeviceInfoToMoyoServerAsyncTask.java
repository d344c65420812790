/*
 * Posts device details and SDK version strings to the server's api/sdk_init endpoint in the
 * background. Nothing is returned to any caller. Any exception, whether from the telephony lookup
 * or from the request, is only printed, and the task ends quietly.
 */
package com.norvonex.moyosdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.norvonex.moyosdk.common.utils.Requests;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class SendDeviceInfoToMoyoServerAsyncTask extends AsyncTask<Void, Void, Void> {
    private Activity mActivity;
    
    public SendDeviceInfoToMoyoServerAsyncTask(Activity activity) { 
        mActivity = activity;
    }
    
    @Override
    protected Void doInBackground(Void... arg) {
        try {
            // Without the phone-state permission, getDeviceId throws a SecurityException; the
            // catch below absorbs it, so no request is sent at all.
            TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(); 
            // Build.VERSION.SDK is the API level as a string, sent under the key api.
            pairs.add(new BasicNameValuePair("api", Build.VERSION.SDK));
            pairs.add(new BasicNameValuePair("release", Build.VERSION.RELEASE));
            pairs.add(new BasicNameValuePair("brand", Build.BRAND));
            pairs.add(new BasicNameValuePair("device", Build.DEVICE));
            pairs.add(new BasicNameValuePair("display", Build.DISPLAY));
            pairs.add(new BasicNameValuePair("model", Build.MODEL));
            pairs.add(new BasicNameValuePair("moyo_common_sdk_version", MoyoConstants.MOYO_COMMON_SDK_VERSION));
            pairs.add(new BasicNameValuePair("moyo_sdk_version", MoyoConstants.MOYO_CHANNEL_SDK_VERSION));
            pairs.add(new BasicNameValuePair("channel_sdk_version", MoyoConstants.CHANNEL_SDK_VERSION));
            pairs.add(new BasicNameValuePair("imei", tm.getDeviceId()));

            // Pairs are sent in the order they were added; the result of the post is not used.
            Requests.post(MoyoConstants.MOYO_BASEURL + "api/sdk_init", pairs);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The Void result type allows only null here.
        return null;
    }
}
