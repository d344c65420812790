/*
 * Provides a single shared handler whose request starts a game session through the SDK client with
 * an empty argument. Completion is always reported as 1 and the result is always empty.
 */
package com.DalbeVel.DragonFlightChina;

import android.app.Activity;

import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

class JNI_useWing extends JNIImplement
{
    private static class SingletonHolder 
    {
        static JNI_useWing	_instance 	= null;
    }

    /**
     * Only the first call's ID and JSON are kept; later calls return that same instance and their
     * arguments are not used.
     */
    public static JNI_useWing getInstance(int JNI_ID, String json_data)
    {
    	if(null == SingletonHolder._instance)
    	{
    		SingletonHolder._instance = new JNI_useWing(JNI_ID, json_data);
    	}
    	return SingletonHolder._instance;
    }
    
    private JNI_useWing(int JNI_ID, String json_str)
    {
    	super(JNI_ID, json_str);
    }

    public void Request(Activity activity, MoyoListener<MoyoResult> listener)
    {
    	// The stored JSON plays no part in this call; an empty string is passed instead.
    	MoyoClientMiliao.getInstance().startGame(activity, "", listener);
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
