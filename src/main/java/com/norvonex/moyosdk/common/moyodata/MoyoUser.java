/*
 * Holds a user's id, names, thumbnail, blocked flag, per-platform external ids and a free-form
 * JSON extra, built either from a JSON object or through setters. fromJsonObject fills every field
 * except the extra, which stays an empty object.
 */
package com.norvonex.moyosdk.common.moyodata;

import com.norvonex.moyosdk.common.utils.MoyoUtility;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MoyoUser implements MoyoData {

	public static MoyoUser fromJsonObject(JSONObject jsonObject) throws JSONException {
		MoyoUser user = new MoyoUser();
		user.mId = jsonObject.getLong("id");
		user.mUsername = MoyoUtility.getStringConsideringNull(jsonObject, "username");
		user.mNickname = MoyoUtility.optStringConsideringNull(jsonObject, "nickname", null);
		user.mThumbnailUrl = MoyoUtility.optStringConsideringNull(jsonObject, "thumbnail_url", null);
		user.mExternalPlatformUids = new HashMap<String, String>();
		// is_blocked is required; getBoolean throws JSONException when it is missing or not a
		// boolean.
		user.mIsBlocked = jsonObject.getBoolean("is_blocked");

		// Every key starting with uid_ that holds a non-null value becomes a platform entry, so
		// uid_game = "42" is stored as game -> 42.
		Iterator<?> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (key.startsWith("uid_")) {
				if (!jsonObject.isNull(key)) {
					String platform = key.replace("uid_", "");
					user.mExternalPlatformUids.put(platform, jsonObject.getString(key));
				}
			}
		}
		return user;
	}
	
	private long mId;

	private String mUsername;
	
	private String mNickname;
	
	private String mThumbnailUrl;
	
	private boolean mIsBlocked;
	
	private HashMap<String, String> mExternalPlatformUids = new HashMap<String, String>();
	
	private JSONObject mExtra = new JSONObject();
	
	public MoyoUser() {
	}
	
	public MoyoUser(long id){
		this();
		this.mId = id;
	}
	
	public long getId() {
		return mId;
	}

	public String getUsername() {
		return mUsername;
	}

	public String getNickname() {
		return mNickname;
	}

	public String getThumbnailUrl() {
		return mThumbnailUrl;
	}

	public boolean isBlocked() {
		return mIsBlocked;
	}
	
	/**
	 * The boxed parameter is unboxed on assignment, so null throws NullPointerException.
	 */
	public void setId(Long id){
		this.mId = id;
	}
	
	public void setUsername(String username) {
		this.mUsername = username;
	}

	public void setNickname(String nickname) {
		this.mNickname = nickname;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.mThumbnailUrl = thumbnailUrl;
	}

	/**
	 * Returns null for a platform that was never stored.
	 */
	public String getExternalPlatformUid(String platformName) {
		return mExternalPlatformUids.containsKey(platformName) ? mExternalPlatformUids.get(platformName) : null;
	}
	
	public void putExternalPlatformUid(String platformName, String uid) {
		mExternalPlatformUids.put(platformName, uid);
	}
	
	/**
	 * Returns the live object, so callers add extra fields by mutating it, and toString prints
	 * whatever they put there.
	 */
	public JSONObject getExtra() {
		return mExtra;
	}

	@Override
	public String toString() {
		return "MoyoUser [id=" + mId + ", username=" + mUsername + ", nickname=" + mNickname + ", thumbnailUrl=" + mThumbnailUrl + ", externalPlatformUids=" + mExternalPlatformUids + ", extra=" + mExtra + "]";
	}
}
