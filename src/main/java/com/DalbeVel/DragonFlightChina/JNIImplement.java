/*
 * Base for request handlers: it keeps the request ID and raw JSON string for subclasses, which
 * supply the request, the completion check and the result.
 */
package com.DalbeVel.DragonFlightChina;

import android.app.Activity;

import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;

abstract class JNIImplement
{
	protected int				JNI_ID		= -1;
	protected String			json_str	= "";
	
	public JNIImplement(int JNI_ID, String json_str)
	{
		this.JNI_ID = JNI_ID;
		this.json_str = json_str;
	}
	
	/**
	 * Completion is an int rather than a boolean; both shown subclasses return 1.
	 */
	public abstract int IsComplete();
	
	public abstract String GetResult();
	
	public abstract void Request(Activity activity, MoyoListener<MoyoResult> listener);
}
