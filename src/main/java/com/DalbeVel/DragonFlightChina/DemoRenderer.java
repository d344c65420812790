/*
 * Draws frames by handing init, resize, drawing and shutdown to native code on the GL thread.
 * While ms_isAlive is true, each frame renders and then sleeps to pad short frames. Once
 * ms_isAlive is false, the next frame calls native teardown a single time, guarded by
 * ms_isDestroied.
 */
package com.DalbeVel.DragonFlightChina;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class DemoRenderer implements GLSurfaceView.Renderer 
{
	/**
	 * Size given through SetSize before the surface is created; onSurfaceChanged later supplies
	 * the actual size.
	 */
	int m_w;
	int m_h;

    public static boolean				ms_isAlive	 	= true;
    public static boolean				ms_isDestroied  = false;
    
    public void SetSize(int w, int h)
    {
    	m_w	= w;
    	m_h	= h;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) 
    {
        nativeInit(m_w, m_h, MainActivity.m_apkPath);
    }

    public void onSurfaceChanged(GL10 gl, int w, int h) 
    {
        nativeResize(w, h);
    }

    public void onDrawFrame(GL10 gl)
    {
        if (ms_isAlive)
        {
        	long time = System.currentTimeMillis();
        	
        	nativeRender();

        	time = System.currentTimeMillis() - time;
        	// Cap the frame rate at roughly 60 fps
        	if (time < 16)
        	{
	        	try
	    		{
					// A frame that took 5 ms sleeps 11 ms; a frame of 16 ms or more does not sleep
					// at all.
					Thread.sleep(16 - time);
				}
	    		catch (InterruptedException e)
				{
					e.printStackTrace();
				}
        	}
        }
        else
        {
        	if (!ms_isDestroied)
			{
        		// Set before nativeDone so that later frames skip teardown.
        		ms_isDestroied = true;
        		nativeDone();
			}
        }
    }

    private static native void nativeInit(int w, int h, String apkPath);
    private static native void nativeResize(int w, int h);
    private static native void nativeRender();
    private static native void nativeDone();
}
