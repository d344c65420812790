/*
 * Turns a list of channel friends into Moyo users in one authenticated request. The channel uids
 * are packed into a JSON array and posted. Each returned user is parsed, and only users with a
 * nickname are kept in the friend list. Each parsed user is then given the avatar from the input
 * entry whose channel uid matches. The result or failure is handed to the listener through
 * runOnUiThread.
 */
package com.norvonex.moyosdk.miliao;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.FailureType;
import com.norvonex.moyosdk.common.HttpMethod;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.utils.MoyoListenerFailureRunnable;
import com.norvonex.moyosdk.common.utils.MoyoListenerSuccessRunnable;
import com.norvonex.moyosdk.common.utils.MoyoUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiliaoUidListExcahngeAsyncTask extends AsyncTask<Void, Void, Failure> {
    private Activity mActivity;
    /**
     * Input friends from the channel; read twice, first to build the request and again to match
     * avatars by uid.
     */
    private List<MiliaoLoadGameFriendListener.MiliaoFriendData> miliaoFriendDataList;

    private MoyoListener<MoyoFriendList> mListener;
    /**
     * Built in doInBackground and read in onPostExecute only when no failure was returned.
     */
    private MoyoFriendList mMoyoFriendListresult;

    public MiliaoUidListExcahngeAsyncTask(Activity activity, List<MiliaoLoadGameFriendListener.MiliaoFriendData> miliaoFriendDataList, MoyoListener<MoyoFriendList> listener) {
        mActivity = activity;
        this.miliaoFriendDataList = miliaoFriendDataList;
        mListener = listener;
    }

    @Override
    protected Failure doInBackground(Void... params) {

        Failure failure;

        try {
            // 构造将要传送的数据

        	//Miliao-UID组装成JSON数组
        	JSONObject dataJson = new JSONObject();
        	// For uids 101 and 202 the form field becomes {"data":[101,202]}; an empty list sends
        	// {"data":[]}.
        	JSONArray uidArray = new JSONArray();
            int length = miliaoFriendDataList.size();
            Log.i("MoyoSDK","MiliaoLoadGameFriendListener_onComplete_exchangeFriendUidList miliaoFriendDataList.size="+length);
            for(int i = 0; i < length; i++){
            	MiliaoLoadGameFriendListener.MiliaoFriendData miliaoFriendData = miliaoFriendDataList.get(i);

            	long uid = miliaoFriendData.getMiliaoUid();
            	uidArray.put(uid);
            }
            dataJson.put("data", uidArray);

            String requestPath = "miliao/exchange_multiple";

            // 发送http请求
            List<BasicNameValuePair> params_http = new ArrayList<BasicNameValuePair>();
            params_http.add(new BasicNameValuePair("data", dataJson.toString()));

            // Goes through the client's token-bearing request, so a logged-in session is needed.
            HttpResponse response = MoyoClientMiliao.getInstance().sendHttpRequestWithAuth(requestPath, HttpMethod.POST, params_http);
            String content = MoyoUtility.getContentOfHttpResponseWithFailure(response);

            JSONObject contentJson = new JSONObject(content);
            // The response must hold a "data" array of user objects; a missing key or wrong type
            // raises JSONException.
            JSONArray moyoUserJsonArray = contentJson.getJSONArray("data");
            length = moyoUserJsonArray.length();
            Log.i("MoyoSDK","MiliaoLoadGameFriendListener_onComplete_exchangeFriendUidList moyoUserJsonArray.length="+moyoUserJsonArray.length());
            Log.i("MoyoSDK","MiliaoLoadGameFriendListener_onComplete_exchangeFriendUidList moyoUserJsonArray="+moyoUserJsonArray.toString());
            
            mMoyoFriendListresult = new MoyoFriendList();
            for( int i = 0; i < length; i++ ){
        		JSONObject friendJson = moyoUserJsonArray.getJSONObject(i);
        		MoyoUser friend = MoyoUser.fromJsonObject(friendJson);
        		// Users without a nickname are still matched for an avatar below but are never
        		// added to the result.
        		if (friend.getNickname() != null) {
        			mMoyoFriendListresult.add(friend);
            	}
        		
        		//取出之前保存的MiliaoUID与存入的Moyo_user的ExternalPlatformUid(Miliao-UID)比较，放入头像
    			for( int j = 0; j < miliaoFriendDataList.size(); j++ ){
    				// Linear search per returned user, so the cost is returned count times input
    				// count.
    				MiliaoLoadGameFriendListener.MiliaoFriendData friendData = miliaoFriendDataList.get(j);
    				// The external uid for "miliao" is read as a string and parsed to a long for
    				// the comparison.
    				long uidGotFromMopya =  Long.valueOf(friend.getExternalPlatformUid(
                            "miliao"));

            		// Both sides are primitive longs here, so this compares values; the avatar set
            		// on the same object also shows in the list it was already added to.
            		if(friendData.getMiliaoUid() == uidGotFromMopya){
            			//赋值这本来没有的头像
            			friend.setThumbnailUrl(friendData.getThumbnailUrl());
            			
            			// Stops at the first input entry with this uid; later duplicates are
            			// ignored.
            			break;
            		}
            	}
            	
            }
            
            failure = null;
        } catch (JSONException e) {
            e.printStackTrace();
            failure =  new Failure(FailureType.CHANNEL_SDK_LEVEL_ERROR, e.toString());
        } catch (Failure f) {
            failure = f;
        }

        return failure;
    }

    @Override
    protected void onPostExecute(final Failure failure) {
    	
        // The result is passed through runOnUiThread even though onPostExecute already runs on the
        // UI thread.
        if (failure == null) {
        	mActivity.runOnUiThread(new MoyoListenerSuccessRunnable<MoyoFriendList>(mListener, mMoyoFriendListresult));
        } else {
            mActivity.runOnUiThread(new MoyoListenerFailureRunnable<MoyoFriendList>(mListener, failure));
        }
    }
}
