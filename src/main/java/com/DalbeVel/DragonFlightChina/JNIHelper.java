/*
 * Offers three static entry points. Each builds or fetches the handler for an ID and JSON through
 * the factory, then either starts its request, checks completion or returns its result. Nothing is
 * stored in this class between calls.
 */
package com.DalbeVel.DragonFlightChina;

import android.app.Activity;

import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;

public class JNIHelper 
{
	public static void Request (Activity activity, int JNI_ID, String json_data, MoyoListener<MoyoResult> listener)
	{
		JNIImplement imp = JNIFactory.getInstance(JNI_ID, json_data);
		imp.Request(activity, listener);
	}
	
	public static int IsComplete (int JNI_ID, String json_data)
	{
		JNIImplement imp = JNIFactory.getInstance(JNI_ID, json_data);
		return imp.IsComplete();
	}
	
	public static String GetResult (int JNI_ID, String json_data)
	{
		JNIImplement imp = JNIFactory.getInstance(JNI_ID, json_data);
		return imp.GetResult();
	}
}
