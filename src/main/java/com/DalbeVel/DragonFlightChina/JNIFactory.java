/*
 * Maps a numeric request ID to a handler built from the given JSON. ID 1 builds JNI_sendGameResult
 * and ID 2 gets JNI_useWing. Any other ID is logged and yields null.
 */
package com.DalbeVel.DragonFlightChina;

import android.util.Log;

class JNIFactory
{
	public static JNIImplement getInstance(int JNI_ID, String json_data)
	{
		JNIImplement imp = null;
		
		switch(JNI_ID)
		{
		case 1	: imp = JNI_sendGameResult.getInstance(JNI_ID, json_data);
			break;
        case 2	: imp = JNI_useWing.getInstance(JNI_ID, json_data);
        	break;
        default	:
        	Log.e("Moderato", String.format("Unhandled JNI ID: %d",JNI_ID));
			break;
		}
		
		return imp;
	}
}
