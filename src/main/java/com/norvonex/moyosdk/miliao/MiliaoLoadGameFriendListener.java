/*
 * Handles the channel's friend-list reply and turns it into a list of uid and thumbnail pairs. It
 * reads "app_friends" for GAME_FRIEND and "friends" otherwise, and skips the current user's own
 * uid. The list goes to MiliaoUidListExcahngeAsyncTask together with the listener, and that task
 * reports the result. A reply without the chosen key posts an empty MoyoFriendList as success.
 * Parse errors and SDK errors post a CHANNEL_SDK_LEVEL_ERROR failure on the UI thread.
 */
package com.norvonex.moyosdk.miliao;

import android.app.Activity;
import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.Platform;
import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.utils.MoyoListenerFailureRunnable;
import com.norvonex.moyosdk.common.utils.MoyoListenerSuccessRunnable;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MiliaoLoadGameFriendListener extends MiResponseHandler {
    private Activity mActivity;
    private MoyoListener<MoyoFriendList> mListener;
    /**
     * Selects which JSON array key onComplete reads.
     */
    private FriendType mFriendType;
    /**
     * Supplies the current user's uid on this platform, so the user can be filtered out of their
     * own list.
     */
    private MoyoUser mMoyoUser;
    public enum FriendType {
        INVITABLE_FRIEND, GAME_FRIEND
    }
    /**
     * Pairs a friend's numeric uid with a thumbnail URL that may be null, in the form the exchange
     * task receives.
     */
    class MiliaoFriendData {
        private long mMiliaoUid;
        private String mThumbnailUrl;

        public MiliaoFriendData(long miliaoUid, String thumbnailUrl) {
            mMiliaoUid = miliaoUid;
            mThumbnailUrl = thumbnailUrl;
        }

        public long getMiliaoUid() {
            return mMiliaoUid;
        }

        public String getThumbnailUrl() {
            return mThumbnailUrl;
        }
    }

    public MiliaoLoadGameFriendListener(Activity activity,MoyoUser moyoUser, MoyoListener<MoyoFriendList> listener, FriendType friendType) {
        mActivity = activity;
        mListener = listener;
        mFriendType = friendType;
        mMoyoUser=moyoUser;
    }

    @Override
    protected void onComplete(int code, JSONObject miliaoResult) {
        Log.i("MiliaoLoadGameFriendListener_onComplete", "miliaoResult=[" + miliaoResult.toString()+"]");
        String target;
        // Any value other than GAME_FRIEND, including INVITABLE_FRIEND or null, reads "friends".
        if (mFriendType == FriendType.GAME_FRIEND) {
            target="app_friends";
        }
        else{
            target="friends";
        }
        // A missing key is treated as no friends, not as an error.
        if(miliaoResult.has(target)) {
            try {
                 {
                    JSONArray friendList = miliaoResult.getJSONArray(target);
                    // friends_count is only logged; the loop bound comes from the array's own
                    // length.
                    String friends_count= miliaoResult.optString("friends_count");
                     Log.i("MoyoSDK", "-------- friends_count[" +friends_count+"]");
                    int length = friendList.length();
                    Log.i("MoyoSDK", "MiliaoLoadGameFriendListener_onComplete friend list:"+length);
                    List<MiliaoFriendData> miliaoFriendDataList = new ArrayList<MiliaoFriendData>();
                    for (int i = 0; i < length; i++) {
                        JSONObject friendJson = friendList.getJSONObject(i);
                        // A missing or non-numeric user_id throws JSONException, which abandons
                        // the whole list rather than skipping the entry.
                        long miliaoUid = friendJson.getLong("user_id");
                        // The stored uid is parsed again for each friend and compared numerically,
                        // so the current user never appears in the list.
                        if(miliaoUid==Long.parseLong(mMoyoUser.getExternalPlatformUid(Platform.platformMiliao.getPlatformNameString()))){
                            continue;
                        }
                        Log.i("MoyoSDK", "-------- app_friends[" +i+"]");
                        Log.i("MoyoSDK", "rank: " +friendJson.optString("rank"));
                        Log.i("MoyoSDK", "user_id: " +friendJson.optString("user_id"));
                        Log.i("MoyoSDK", "nickname: " +friendJson.optString("nickname"));
                        Log.i("MoyoSDK", "profile_image_url:" +friendJson.optString("profile_image_url"));
                        Log.i("MoyoSDK", "friend_nickname:" +friendJson.optString("friend_nickname"));
                        Log.i("MoyoSDK", "message_blocked:" +friendJson.optString("message_blocked"));
                        Log.i("MoyoSDK", "last_message_sent_at:" +friendJson.optString("last_message_sent_at"));
                        Log.i("MoyoSDK", "season_score: " +friendJson.optString("season_score"));
                        Log.i("MoyoSDK", "last_season_score:" +friendJson.optString("last_season_score"));
                        Log.i("MoyoSDK", "last_score: " +friendJson.optString("last_score"));
                        Log.i("MoyoSDK", "best_score: " +friendJson.optString("best_score"));
                        Log.i("MoyoSDK", "exp: " +friendJson.optString("exp"));
                        String thumbnailUrl = null;
                        // An absent key and an explicit JSON null both leave thumbnailUrl null;
                        // checking isNull first stops getString from storing the text "null".
                        if (friendJson.has("profile_image_url")) {
                            if (friendJson.isNull("profile_image_url")) {
                                thumbnailUrl = null;
                            } else {
                                thumbnailUrl = friendJson.getString("profile_image_url");
                            }
                        }
                        MiliaoFriendData miliaoFriend = new MiliaoFriendData(miliaoUid, thumbnailUrl);
                        miliaoFriendDataList.add(miliaoFriend);
                    }
                    // Even a list left empty after filtering goes to the task, which then owns
                    // reporting to the listener.
                    new MiliaoUidListExcahngeAsyncTask(mActivity, miliaoFriendDataList, mListener).execute();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // No partial list is delivered; one bad entry turns the whole call into a failure.
                Failure failure = new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR, "failed to parse miliao friend data", e);
                mActivity.runOnUiThread(new MoyoListenerFailureRunnable<MoyoFriendList>(mListener, failure));
            }
        }else{
            MoyoFriendList result=new MoyoFriendList();
            mActivity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoFriendList>(mListener,result));
        }
    }

    @Override
    protected void onError(int code, JSONObject result) {
        Log.i("MiliaoLoadGameFriendListener_get friend onError", "code="+"|result="+result);
        // String.valueOf turns a null result into the text "null" instead of throwing.
        Failure failure = new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR, "miliao failed to get friends, code: "+code+", result: "+String.valueOf(result));
        mActivity.runOnUiThread(new MoyoListenerFailureRunnable<MoyoFriendList>(mListener, failure));
    }
}
