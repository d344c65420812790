/*
 * Handles the game center's reply to a game-message load. An error becomes a
 * CHANNEL_SDK_LEVEL_ERROR failure. On success, each entry of the "messages" array is logged field
 * by field, with its "data" field Base64-decoded only for the log, and then
 * MiliaoMessageList.format rebuilds the list from the same result object. Both callbacks hand
 * their outcome to the listener through runOnUiThread on the stored Activity.
 */
package com.norvonex.moyosdk.miliao;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.utils.MoyoListenerFailureRunnable;
import com.norvonex.moyosdk.common.utils.MoyoListenerSuccessRunnable;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MiliaoLoadGameMessageListener extends MiResponseHandler {
    /**
     * Kept only to reach its UI thread; it is never used to show anything.
     */
    private Activity mActivity;
    private MoyoListener<MiliaoMessageList> mListener;

    public MiliaoLoadGameMessageListener(Activity activity,
                                         MoyoListener<MiliaoMessageList> listener) {
        mActivity = activity;
        mListener = listener;
        
    }

    /**
     * Posts a failure to mListener on the UI thread.
     */
    @Override
    protected void onError(int sdkstatus, JSONObject result) {
        Log.i("MoyoSDK", "MiliaoLoadGameMessageListener-onError sdkstatus:" + sdkstatus + "|result: " + result);
        // The message carries both the status and the whole JSON reply; for status 5 and result {}
        // it reads "sdkstatus:5|result={}".
        Failure failure = new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR, "sdkstatus:" + sdkstatus + "|result=" + result);
        mActivity.runOnUiThread(new MoyoListenerFailureRunnable<MiliaoMessageList>(mListener, failure));

    }

    @Override
    protected void onComplete(int sdkStatus, JSONObject result) {
        String tagString = "MiliaoLoadGameMessageListener-onComplete";
        Log.i(tagString, "result:" + result.toString());
        // Without a "messages" key, an empty list is delivered to the listener.
        if (!result.has("messages")) {
            Log.e(tagString, "message is null.");
            mActivity.runOnUiThread(new MoyoListenerSuccessRunnable<>(mListener, new MiliaoMessageList()));
        } else {
            JSONArray messageArray = result.optJSONArray("messages");
            // An empty array is only logged; the flow continues, and format then yields an empty
            // list that is still delivered as a success.
            if (messageArray.length() == 0) {
                Log.i(tagString, "no message");
            }

            Log.i(tagString, "-------- messages");
            // This loop only logs and builds nothing; the delivered list comes from format below,
            // which walks the same array again.
            for (int i = 0, n = messageArray.length(); i < n; i++) {
                JSONObject message = messageArray.optJSONObject(i);
                Log.i(tagString, "-------- messages[" + i + "]");
                Log.i(tagString, "message_id=" + message.optString("message_id"));
                Log.i(tagString, "sender_id=" + message.optString("sender_id"));
                Log.i(tagString, "sender_nickname=" + message.optString("sender_nickname"));
                Log.i(tagString, "sender_profile_image_url=" + message.optString("sender_profile_image_url"));
                Log.i(tagString, "heart=" + message.optString("heart"));
                Log.i(tagString, "message=" + message.optString("message"));
                Log.i(tagString, "sent_at=" + message.optString("sent_at"));
                String encodedData = message.optString("data");
                if (encodedData != null) {
                    Log.i(tagString, "data : after- " + encodedData);
                    String data = null;
                    // The decoded bytes feed only the following log line, and new String uses the
                    // platform's default charset.
                    byte[] decoded = Base64.decode(encodedData, Base64.DEFAULT);
                    data = new String(decoded);
                    Log.i(tagString, "data: before-" + data);
                }
            }
            MiliaoMessageList miliaoMessageList = null;
            try {
                // The list is parsed from the full result object, not from messageArray, so format
                // does its own lookup of "messages".
                miliaoMessageList = MiliaoMessageList.format(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i(tagString, "miliaoMessageList=" + miliaoMessageList.toString());
            mActivity.runOnUiThread(new MoyoListenerSuccessRunnable<>(mListener, miliaoMessageList));
        }
    }
}
