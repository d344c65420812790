/*
 * Parses one page of friends from JSON into a list of MoyoUser. The list also keeps the page's
 * total count and cursors, which only fromJsonObject fills.
 */
package com.norvonex.moyosdk.common.moyodata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoyoFriendList extends ArrayList<MoyoUser> implements MoyoData {

	private static final long serialVersionUID = -3633382170654263642L;
	
	/**
	 * total_count, previous_cursor and friends are required and throw JSONException when absent,
	 * while next_cursor falls back to 0; one bad friend entry aborts the whole parse.
	 */
	public static MoyoFriendList fromJsonObject(JSONObject jsonObject) throws JSONException {
		MoyoFriendList friendList = new MoyoFriendList();
		friendList.mTotalFriendCount = jsonObject.getInt("total_count");
		friendList.mPreviousCursor = jsonObject.getInt("previous_cursor");
		friendList.mNextCursor = jsonObject.optInt("next_cursor");
		
		JSONArray friendsJsonArray = jsonObject.getJSONArray("friends");
		for (int i = 0; i < friendsJsonArray.length(); i++) {
			MoyoUser friend = MoyoUser.fromJsonObject(friendsJsonArray.getJSONObject(i));
			friendList.add(friend);
		}
		return friendList;
	}

	private int mTotalFriendCount;
	
	private int mPreviousCursor;
	
	private int mNextCursor;
	
	@Deprecated
	public int getTotalFriendCount() {
		return mTotalFriendCount;
	}
	
	@Deprecated
	public int getPreviousCursor() {
		return mPreviousCursor;
	}
	
	@Deprecated
	public int getNextCursor() {
		return mNextCursor;
	}
}
