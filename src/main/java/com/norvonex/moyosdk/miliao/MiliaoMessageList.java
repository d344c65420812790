/*
 * Turns the "messages" array of a JSON reply into an ArrayList of MiliaoMessage value holders, one
 * per array element in array order. The list also implements MoyoData, so it can be passed as a
 * MoyoListener payload, as MiliaoLoadGameMessageListener does.
 */
package com.norvonex.moyosdk.miliao;

import android.util.Log;

import com.norvonex.moyosdk.common.moyodata.MoyoData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list itself is the payload, so callers index and iterate it directly.
 */
public class MiliaoMessageList  extends ArrayList<MiliaoMessageList.MiliaoMessage> implements MoyoData {

	/**
	 * ArrayList is Serializable, so the subclass declares its own serial version id.
	 */
	private static final long serialVersionUID = 267098414753702252L;

	/**
	 * Every field is a string copied as-is from JSON, including heart and sent_at. There are no
	 * setters, so values are fixed at construction.
	 */
	public static class MiliaoMessage{
		private String m_message_id;
		private String m_sender_id;
		private String m_sender_nickname;
		private String m_sender_profile_image_url;
		private String m_heart;
		private String m_message;
		private String m_sent_at;

		/**
		 * Leaves every field null, unlike format, which fills missing keys with empty strings.
		 */
		public MiliaoMessage(){
		}
		
		public MiliaoMessage(String message_id, String sender_id, String sender_nickname, 
				String sender_profile_image_url, String heart, String message, String sent_at){
			this.m_message_id = message_id;
			this.m_sender_id = sender_id;
			this.m_sender_nickname = sender_nickname;
			this.m_sender_profile_image_url = sender_profile_image_url;
			this.m_heart = heart;
			this.m_message = message;
			this.m_sent_at = sent_at;
		}
		
		public String getMessageId(){
			return m_message_id;
		}
		public String getSendId(){
			return  m_sender_id;
		}
		public String getSendNickname(){
			return m_sender_nickname;
		}
		public String getSenderProfileImageUrl(){
			return m_sender_profile_image_url;
		}
		public String getHeart(){
			return m_heart;
		}
		public String getMessage(){
			return m_message;
		}
		public String getSendAt(){
			return m_sent_at;
		}
		
		/**
		 * Used for logging, for example "message_id=7|sender_id=42|...|sent_at=..." with each
		 * field in constructor order.
		 */
		public String toString(){
			return "message_id=" + m_message_id 
					+ "|sender_id=" + m_sender_id
					+ "|sender_nickname=" + m_sender_nickname
					+ "|sender_profile_image_url=" + m_sender_profile_image_url
					+ "|heart=" + m_heart
					+ "|message=" + m_message
					+ "|sent_at=" + m_sent_at;
		}
	}

	/**
	 * Each element of "messages" becomes one MiliaoMessage, and optString makes absent keys empty.
	 * For example, {"messages":[{"message_id":"7"}]} gives one message with id "7" and every other
	 * field "".
	 */
	public static MiliaoMessageList format(JSONObject jsonObject) throws JSONException{
		MiliaoMessageList miliaoMessageList = new MiliaoMessageList();
		JSONArray messageArray = jsonObject.optJSONArray("messages");
		Log.i("MoyoSDK", "messageArray.length()=" + messageArray.length());

		for(int i=0; i<messageArray.length(); i++){
			Log.i("MoyoSDK", "i=" + i);
			JSONObject message = messageArray.optJSONObject(i);
			Log.i("MoyoSDK", "message=" + message.toString());
			MiliaoMessage miliaoMessage = new MiliaoMessage(
                    message.optString("message_id"),
                    message.optString("sender_id"),
                    message.optString("sender_nickname"),
                    message.optString("sender_profile_image_url"),
                    message.optString("heart"),
                    message.optString("message"),
                    message.optString("sent_at"));
			Log.i("MoyoSDK", "miliaoMessage="  + miliaoMessage.toString());
			miliaoMessageList.add(miliaoMessage);
		}
		return miliaoMessageList;
	}
}
