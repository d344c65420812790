/*
 * Turns a JSON string into a score, experience and extra data, and sends them through the SDK
 * client's score call when requested. The JSON is parsed once, in the constructor. Completion is
 * always reported as 1 and the result is always empty.
 */
package com.DalbeVel.DragonFlightChina;

import android.app.Activity;

import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

import org.json.JSONException;
import org.json.JSONObject;

class JNI_sendGameResult extends JNIImplement
{
	private int score;
	private int exp;
	private String append_data;
	
    /**
     * Each call builds the instance from its own ID and JSON.
     */
    public static JNI_sendGameResult getInstance(int JNI_ID, String json_data)
    {
    	return new JNI_sendGameResult(JNI_ID, json_data);
    }
    
    private JNI_sendGameResult(int JNI_ID, String json_str)
    {
    	super(JNI_ID, json_str);
    	
    	// These defaults stay in place for any field that parsing does not reach.
    	score = 0;
    	exp = 0;
    	append_data = "";
    	
    	// Fields are read in order, so a missing or mistyped key leaves it and every later key at
    	// its default. For example, JSON with only score sets score and leaves exp 0 and data
    	// empty.
    	try
    	{
    		JSONObject json = new JSONObject(this.json_str);
    		score = json.getInt("score");
    		exp = json.getInt("exp");
    		append_data = json.getString("data");
    	}
    	catch (JSONException e)
    	{

    	}
    }

    public void Request(Activity activity, MoyoListener<MoyoResult> listener)
    {
    	MoyoClientMiliao.getInstance().sendGameScore(activity, score, exp, append_data, listener);
    }

    public int IsComplete()
    {
    	return 1;
    }

    public String GetResult()
    {
    	return "";
    }
}
