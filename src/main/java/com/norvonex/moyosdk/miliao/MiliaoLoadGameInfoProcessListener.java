/*
 * Handles a game-info reply by recording a leaderboard key on the MoyoClientMiliao singleton and
 * then reporting the full result as success. Unlike the other handlers here, it calls the listener
 * directly on the thread that delivers the SDK callback, not through runOnUiThread.
 */
package com.norvonex.moyosdk.miliao;

import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiliaoLoadGameInfoProcessListener extends MiResponseHandler {
    private MoyoListener<MoyoResult> mListener;
    public MiliaoLoadGameInfoProcessListener(MoyoListener<MoyoResult> listener) {
        mListener = listener;
    }
    @Override
    protected void onError(int sdkStatus, JSONObject result) {
        Log.i("MoyoSDK", "MiliaoLoadGameInfoProcessListener onError- sdkstatus:"+sdkStatus);
        // Only the status code goes into the failure; the result body is dropped.
        mListener.onFailure(new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR, "onError- sdkstatus:"+sdkStatus));
    }

    @Override
    protected void onComplete(int sdkStatus, JSONObject result) {
        JSONArray leaderboards=result.optJSONArray("leaderboards");
        if(leaderboards!=null) {
            String[] leaderboardKeys = new String[leaderboards.length()];
            try {
                for (int i = 0; i < leaderboards.length(); i++) {
                    leaderboardKeys[i] = leaderboards.getJSONObject(i).optString("key");
                    // Each non-empty key overwrites the previous one, so the last wins: keys "a",
                    // "", "b" leave "b". optString never returns null, so only the length test can
                    // reject a key.
                    if(leaderboardKeys[i]!=null &&leaderboardKeys[i].length()>0){
                        MoyoClientMiliao.getInstance().leaderboardKey = leaderboardKeys[i];
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mListener.onSuccess(new MoyoResult(result));
    }
}
