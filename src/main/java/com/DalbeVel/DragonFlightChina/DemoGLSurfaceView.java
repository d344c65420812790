/*
 * Hosts a GL surface that owns its renderer and passes touch and lifecycle events to native code.
 * Each touch is read on the UI thread into plain arrays and final locals, then handed by
 * queueEvent to the GL thread. That way the native touch, pause and resume calls run on the same
 * thread as rendering. Pause is queued before the GL thread is paused, and resume is queued after
 * it restarts.
 */
package com.DalbeVel.DragonFlightChina;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class DemoGLSurfaceView extends GLSurfaceView
{
	DemoRenderer		mRenderer;
	
	public DemoGLSurfaceView(Context context)
	{
		super(context);
		// The renderer must exist before setRenderer is called, since SetSize later forwards to
		// it.
		mRenderer = new DemoRenderer();
		setRenderer(mRenderer);
	}
	
	/**
	 * Stores the size in the renderer only; it reaches native code when the surface is next
	 * created, through onSurfaceCreated's init call.
	 */
	public void SetSize(int w, int h)
	{
		mRenderer.SetSize(w, h);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
	    // Every pointer's id and position is copied now, so the queued runnables use the values
	    // captured here rather than the event object.
	    final int pointerNumber = event.getPointerCount();
	    final int  ids[] = new int[pointerNumber];
	    final float xs[] = new float[pointerNumber];
	    final float ys[] = new float[pointerNumber];

	    for (int i = 0 ; i < pointerNumber; ++i) 
	    {
	        ids[i] = event.getPointerId(i);
	        xs[i] = event.getX(i);
	        ys[i] = event.getY(i);
	    }

	    // Masking strips the pointer index bits, so pointer down and up match no matter which
	    // finger changed.
	    switch (event.getAction() & MotionEvent.ACTION_MASK) 
	    {
	    case MotionEvent.ACTION_DOWN: 
	    {
	        // On the first finger down, index 0 is the only pointer present.
	        final int pointerIndex = 0;
	        final int id = event.getPointerId(pointerIndex);
	        final float x = xs[pointerIndex];
	        final float y = ys[pointerIndex];
	        queueEvent(new Runnable() 
	        {
	            public void run() 
	            {
	            	nativeTouchDown(id, x, y);
	            }
	        });
	        break;
	    }
	    case MotionEvent.ACTION_POINTER_DOWN: 
	    {
	        // Shifting the raw action gives the index of the finger that changed; for example,
	        // action 0x0105 gives index 1.
	        final int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	        final int id = event.getPointerId(pointerIndex);
	        final float x = event.getX(pointerIndex);
	        final float y = event.getY(pointerIndex);
	        queueEvent(new Runnable() 
	        {
	            public void run() 
	            {
	            	nativeTouchDown(id, x, y);
	            }
	        });
	        break;
	    }
	    case MotionEvent.ACTION_UP: 
	    {
	        // When the last finger lifts, index 0 is the only pointer left.
	        final int pointerIndex = 0;
	        final int id = event.getPointerId(pointerIndex);
	        final float x = xs[pointerIndex];
	        final float y = ys[pointerIndex];
	        queueEvent(new Runnable() 
	        {
	            public void run() 
	            {
	            	nativeTouchUp(id, x, y);
	            }
	        });
	        break;
	    }
	    case MotionEvent.ACTION_POINTER_UP: 
	    {
	        final int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
	        final int id = event.getPointerId(pointerIndex);
	        final float x = event.getX(pointerIndex);
	        final float y = event.getY(pointerIndex);
	        queueEvent(new Runnable() 
	        {
	            public void run() 
	            {
	            	nativeTouchUp(id, x, y);
	            }
	        });
	        break;
	    }
	    case MotionEvent.ACTION_MOVE: 
	    {
	        // A move reports all pointers at once, so every captured pointer is sent in one queued
	        // batch.
	        queueEvent(new Runnable() 
	        {
	            public void run() 
	            {
	                for (int i = 0; i < pointerNumber; ++i) 
	                {
	                	nativeTouchMove(ids[i], xs[i], ys[i]);
	                }
	            }
	        });
	        break;
	    }
	    case MotionEvent.ACTION_CANCEL: 
	    {
	        // A cancel is reported to native code as every pointer lifting, using its last
	        // captured position.
	        queueEvent(new Runnable() 
	        {
	            public void run()
	            {
	                for (int i = 0; i < pointerNumber; ++i) 
	                {
	                	nativeTouchUp(ids[i], xs[i], ys[i]);
	                }
	            }
	        });
	        break;
	    }
	    }
  
	    // Returning true consumes every event, so later actions of the same gesture keep arriving.
	    return true;
	}
	
	@Override
	public void onPause() 
	{
		// Queued before super.onPause, so the native pause request is already in the GL thread's
		// queue when that thread is paused.
		queueEvent(new Runnable() 
	    {
	        public void run()
	        {
	        	nativePause();
	        }
	    });
		
	    super.onPause();
	}
	
	@Override
	public void onResume() 
	{
	    // Runs first so the GL thread is resumed before the native resume is queued to it.
	    super.onResume(); 
	    queueEvent(new Runnable() 
	    {
	        public void run() 
	        { 
	        	nativeResume();
	        }
	    });
	}

    private static native void nativePause();
    private static native void nativeResume();

    private static native void nativeTouchDown(int id, float x, float y);
    private static native void nativeTouchUp(int id, float x, float y);
    private static native void nativeTouchMove(int id, float x, float y);
}
