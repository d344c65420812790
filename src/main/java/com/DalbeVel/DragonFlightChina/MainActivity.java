/*
 * Runs a game whose logic lives in a native library, and gives it static Java helpers for audio,
 * dialogs, HTTP requests, text rendering, links, and a Moyo SDK layer for login, friends,
 * messages, Weibo binding and payments. Most helpers reach the activity through the static m_this
 * set in onCreate. Asynchronous work does not return results directly. Requests such as purchases,
 * sends and Weibo binding first reset public static 0/1 flags and strings, their SDK callbacks
 * fill them in, and callers poll the matching Is/Get methods. Friend lists and the user's own
 * profile are instead pushed straight into native methods as they arrive.
 */
package com.DalbeVel.DragonFlightChina;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.FloatMath;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.DalbeVel.DragonFlightChina.s2.mi.R;
import com.norvonex.moyosdk.common.Failure;
import com.norvonex.moyosdk.common.MessageType;
import com.norvonex.moyosdk.common.MoyoConfig;
import com.norvonex.moyosdk.common.MoyoListener;
import com.norvonex.moyosdk.common.MoyoMessage;
import com.norvonex.moyosdk.common.moyodata.MoyoBoolean;
import com.norvonex.moyosdk.common.moyodata.MoyoFriendList;
import com.norvonex.moyosdk.common.moyodata.MoyoNull;
import com.norvonex.moyosdk.common.moyodata.MoyoResult;
import com.norvonex.moyosdk.common.moyodata.MoyoUser;
import com.norvonex.moyosdk.common.moyodata.PaymentData;
import com.norvonex.moyosdk.miliao.MoyoClientMiliao;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

//上面导入的基本组件
public class MainActivity extends Activity 
{
	/**
	 * Assigned only at the start of onCreate and never cleared. Nearly every static method below
	 * reaches the package manager, the UI thread or the SDK through it, so those calls throw a
	 * NullPointerException if made before the activity is created.
	 */
	static MainActivity m_this;
	/**
	 * Built in onCreate and set as the whole content view; the lifecycle hooks and
	 * StartRendering/StopRendering only switch its render mode.
	 */
	private static DemoGLSurfaceView mGLView;
	
	/**
	 * Both players are created in onCreate with this activity and ended in onDestroy; the static
	 * sound and music methods further down forward to them without null checks.
	 */
	private static SoundPlayer m_soundPlayer;
	private static MusicPlayer m_musicPlayer;
	
	// billing
	public static boolean m_isBillingSupported;
	
	/**
	 * In this class these are only reset, in onCreate: the flags to false, the response code to -1
	 * and m_nextStartId to 10000.
	 */
	public static boolean m_isPurchasingComplete1;
	public static boolean m_isPurchasingComplete2;
	public static boolean m_isPurchasingSentToServer;
	public static int m_isPurchasingResponseCode;
	public static int m_nextStartId;
	public static boolean m_isPurchasingSucceed;

	/**
	 * Kept static so that the TimerTask threads of the quit dialogs can release the wake lock
	 * right before killing the process.
	 */
	public static PowerManager m_powerManager = null;
	public static PowerManager.WakeLock m_wakeLock = null;

	public static final String ROOTING_PATH_1 = "/system/bin/su";
	public static final String ROOTING_PATH_2 = "/system/xbin/su";
	public static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
	public static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";
	/**
	 * Evaluated once at class initialisation. Concatenating with a string turns the File for
	 * external storage into its path text, and each rooting path is appended to it to build
	 * RootFilesPath.
	 */
	public static final String ROOT_PATH = "" + Environment.getExternalStorageDirectory();

	/**
	 * Filled in onCreate with the installed APK's sourceDir; it holds the empty string only
	 * between the two assignments there.
	 */
	static String m_apkPath;
	static ArrayList<Map<String, String>> m_metaInfo;

	static {
		// Runs when the class is first loaded, before onCreate, so the library behind the native
		// methods declared here is loaded before any lifecycle code can call them.
		System.loadLibrary("DragonFlightChina");
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static MainActivity GetContext() { return m_this; }
	
	/**
	 * Four candidate paths in the order of the ROOTING_PATH constants. createFiles turns such an
	 * array into File objects, and checkRootingFiles reports whether any of them is an existing
	 * regular file.
	 */
	public static String [] RootFilesPath = 
		{
			ROOT_PATH + ROOTING_PATH_1,
			ROOT_PATH + ROOTING_PATH_2,
			ROOT_PATH + ROOTING_PATH_3,
			ROOT_PATH + ROOTING_PATH_4
		};
    public static native void nativeDone();

    @Override 
    protected void onCreate(Bundle savedInstanceState) 
    {   
    	// Set before anything else, so every static helper used from here on sees this instance.
    	m_this = this;
    	
    	super.onCreate(savedInstanceState);
		
        // Success is ignored and failure is only logged, so the game starts whether or not SDK
        // initialisation works; MF_IsInit reports 1 in either case.
        MoyoListener<MoyoNull> listener = new MoyoListener<MoyoNull>() {
            @Override
            public void onSuccess(MoyoNull moyoResult) {
 
            }
 
            @Override
            public void onFailure(Failure reason) {
                Log.i("Moderato", "????????????????????? Failed to init MoyoSDK" + reason.getMessage());
            }
        };
        
        String moyoSecretKey = "YOUR_MOYO_SECRET_KEY";
        String appName = "飞龙骑士II";
        
        MoyoConfig config = new MoyoConfig(3,  moyoSecretKey, appName ,false, false, false);
        
        // The client is a singleton from getInstance; the MF_ methods below reuse the same
        // instance, and onDestroy passes this activity to its destroy call.
        MoyoClientMiliao.getInstance().init(this, config, listener);
        
		String  packageName = this.getApplication().getPackageName();
		m_apkPath = "";
		
        PackageManager packageManager = this.getApplication().getPackageManager();
        
        ApplicationInfo ai = null;
        
        // The APK path cannot be found without this lookup, so a NameNotFoundException becomes a
        // RuntimeException that aborts onCreate rather than leaving m_apkPath empty.
        try {
        	ai = packageManager.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }
        
        m_apkPath = ai.sourceDir;
    	
		// The GL surface must exist before the size call below and the render-mode calls
		// elsewhere, all of which go through mGLView.
		mGLView = new DemoGLSurfaceView(this);
		setContentView(mGLView);  
	
		// Static fields outlive the activity within a process, so every onCreate puts these
		// billing values back to their start state.
		m_isBillingSupported = false;
		m_isPurchasingComplete1 = false;
		m_isPurchasingComplete2 = false;
		m_isPurchasingSentToServer = false;
		m_isPurchasingResponseCode = -1;

		m_nextStartId = 10000;
		m_isPurchasingSucceed = false;
		
	    m_soundPlayer = new SoundPlayer(this);
	    m_musicPlayer = new MusicPlayer(this);
    
    
	    WindowManager windowManage = getWindowManager();
	    Display display = windowManage.getDefaultDisplay();
	    
	    int w = display.getWidth();
	    int h = display.getHeight();
	    // Width becomes the shorter side and height the longer, whatever the current orientation:
	    // a 1920x1080 landscape display gives w=1080, h=1920.
	    int max = Math.max(w, h);
	    int min = Math.min(w, h);
	    w = min;
	    h = max;	 

	    mGLView.SetSize(w, h);//竖屏尺寸：宽为较短的一边
	    
	    // 保持屏幕常亮
	    m_powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);		
	    // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held; the tag
	    // string only labels the lock.
	    m_wakeLock = m_powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "DragonFlightChina");
	    // The wake lock is released in the two quit paths, just before the process is killed, and at
	    // onDestroy.
	    m_wakeLock.acquire();
		    	    
	    // Because these dialog fields are static, a recreated activity could otherwise report a
	    // dialog from the previous instance as open through IsOpenInputDialog or
	    // IsOpenModalMessageBox.
	    m_inputDialog = null;
	    m_modalDialog = null;
	   	    
    }
	
    @Override
    protected void onPause() {
        super.onPause();
        // Rendering switches to on-demand before the GL view pauses; onResume restores continuous
        // rendering after calling super.
        mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mGLView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mGLView.onResume();
    }

    @Override
    protected void onDestroy() {
    	// The players are ended and the wake lock released before super.onDestroy; the SDK client
    	// is torn down afterwards with this activity.
    	m_soundPlayer.end();
    	m_musicPlayer.end();
    	m_wakeLock.release();
		super.onDestroy();
		MoyoClientMiliao.getInstance().destroy(this);
	}
  
	
	/**
	 * Returns the hashCode of the first signing Signature, a value derived from the signature
	 * rather than the signature itself. It returns 0 when the package has no signatures or cannot
	 * be looked up.
	 */
	public static int GetAndroidPackageSignature() {
		int hash = 0;
		try {
			String pckName = m_this.getApplication().getPackageName();
			PackageInfo pInfo = m_this.getApplication().getPackageManager()
					.getPackageInfo(pckName, PackageManager.GET_SIGNATURES);
			if (pInfo.signatures.length != 0) {
				Signature signature = pInfo.signatures[0];
				hash = signature.hashCode();
			}
		} catch (PackageManager.NameNotFoundException ex) {
		}
		return hash;
	}

	/**
	 * Returns only the language part of the default locale, for example "zh" for zh_CN, without
	 * the country.
	 */
	public static String GetCurrentLanguage()  {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Returns versionName, not the numeric version code; the result stays "" if the package lookup
	 * fails.
	 */
	public static String GetCurrentVersion() {
		String versionCode = "";
		try {
			String pckName = m_this.getApplication().getPackageName();
			PackageInfo pInfo = m_this.getApplication().getPackageManager()
					.getPackageInfo(pckName, 0);
			versionCode = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
		}
		return versionCode;
	}

	
	/**
	 * Passes false as the flag argument and returns whatever int SoundPlayer.playSound gives back.
	 */
	public static int playSoundPool(String fileName) {
		return m_soundPlayer.playSound(fileName, false);
	}
	
	/**
	 * Preloads a track by file name. playMediaPlayer then starts a track with true as the flag
	 * argument, and the next three methods forward pause, stop and volume to the same MusicPlayer.
	 */
	public static void loadMediaPlayer(String fileName) {
		m_musicPlayer.preloadMusic(fileName);
	}
	
	public static void playMediaPlayer(String fileName) {
		m_musicPlayer.playMusic(fileName, true);
	}

	public static void pauseMediaPlayer() {
		m_musicPlayer.pauseMusic();
	}

	public static void stopMediaPlayer() {
		m_musicPlayer.stopMusic();
	}

	public static void setMediaPlayerVolume(float volume) {
		m_musicPlayer.setVolume(volume);
	}

    //处理软件的返回键
    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) {
    	// Back is consumed here and handed to native code, so the activity never finishes on Back
    	// by itself; every other key returns false without calling super.
    	boolean bResult = false;
    	
        switch(nKeyCode) {
		case KeyEvent.KEYCODE_BACK:
			nativeOnPressBackButton();
			bResult = true;
			break;           
		}

		return bResult;
	}

	public static void showCloseDialog(String title, String message, String positiveButtonName, String negativeButtonName)
	{
 		// Returns without showing anything once ms_isAlive is false, so no second close dialog
 		// appears after a quit has been confirmed. Unlike the other dialog helpers, this one is
 		// built and shown on the calling thread instead of being posted with runOnUiThread.
 		if (!DemoRenderer.ms_isAlive) return;
 		new AlertDialog.Builder(m_this).setTitle(title).setMessage(message).setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener()
 		//退出游戏时的提示
 		{
 			public void onClick(DialogInterface dialog, int whichButton)
 			{
 				// Confirming marks the renderer as no longer alive at once, then waits 350 ms on a
 				// Timer thread before releasing the wake lock and killing the process; the
 				// negative button has no listener and just dismisses.
 				DemoRenderer.ms_isAlive = false;
 				Timer timer = new Timer(); 				
 				timer.schedule(new TimerTask()
 				{
 					public void run()
 					{
 						m_wakeLock.release(); //退出游戏时，释放
 						android.os.Process.killProcess(android.os.Process.myPid());//退出游戏时，用此句                   
 					}
 				}, 350);
 			}
 		}).setNegativeButton(negativeButtonName, null).show();
 	}

 	
	
    /**
     * Fire-and-forget: the dialog is built on the UI thread, and nothing records whether it is
     * still open, unlike OpenModalMessageBox.
     */
    public static void OpenMessageBox(final String title, final String message, final String buttonName) {
       	m_this.runOnUiThread(new Runnable() {        		
       		public void run() { 
       			Dialog dialog = new AlertDialog.Builder(m_this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(buttonName, new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int whichButton) { 
						} 
					})
					.create();
       			
       			dialog.show();
       		} 
       	});
    }
    
    /**
     * Non-null while an input dialog built by OpenInputDialog exists; every way of closing it sets
     * the field back to null.
     */
    public static Dialog m_inputDialog;
	/**
	 * Holds the accepted text after OK, and "" after cancel, after Back, or while the dialog is
	 * still open.
	 */
	public static String m_inputDialogText;
	
    /**
     * Reports 1 while m_inputDialog is set and 0 otherwise; GetInputDialogText is meant to be read
     * once this drops back to 0.
     */
    public static int IsOpenInputDialog() {
    	return m_inputDialog != null ? 1 : 0;
    }
    
    public static String GetInputDialogText() {
    	return m_inputDialogText;
    }
    
    public static void OpenInputDialog(final String title, final String message, final String acceptButtonName, final String cancelButtonName) {
    	// Cleared on the calling thread before the dialog is posted, so text from an earlier
    	// dialog cannot be read as this one's answer.
    	m_inputDialogText = "";
    	m_this.runOnUiThread(new Runnable() {
    		
       		public void run() { 
       			LayoutInflater li = (LayoutInflater)m_this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
       			View promptsView = li.inflate(R.layout.input_dialog, (ViewGroup) m_this.findViewById(R.id.layout_root));

       			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(m_this);
       			alertDialogBuilder.setView(promptsView);
       			
       			// set dialog message
       			final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
       			alertDialogBuilder
       				.setMessage(message)
       				.setCancelable(true)
       				.setOnCancelListener(new DialogInterface.OnCancelListener() {
       		    			// Back or an outside touch cancels the dialog, and m_inputDialogText
       		    			// keeps the "" set when it was opened.
       		    			public void onCancel(DialogInterface dialog) {
       							m_inputDialog = null;
       		    			}
       		    		})
       				.setPositiveButton(acceptButtonName, new DialogInterface.OnClickListener() {
       		    			public void onClick(DialogInterface dialog,int id) {
       							// The text is copied before cancel(). cancel() also runs the
       							// OnCancelListener above, which sets the field to null too, so it
       							// ends up null either way.
       							m_inputDialogText = userInput.getText().toString();
       							m_inputDialog.cancel();
       							m_inputDialog = null;
       		    			}
       		    		})
       				.setNegativeButton(cancelButtonName,new DialogInterface.OnClickListener() {
       		    			public void onClick(DialogInterface dialog,int id) {
       							// Cancel clears the text explicitly, so a caller sees "" exactly
       							// as after Back.
       							m_inputDialogText = "";
       							m_inputDialog.cancel();
       							m_inputDialog = null;
       		    			}
       				});
       
       			// create alert dialog
       			m_inputDialog = alertDialogBuilder.create();
       			// The dialog is stored in m_inputDialog before show(), and the button handlers
       			// only run after that, so they find the field non-null when they call cancel().
       			m_inputDialog.setTitle(title);

       			// show it
       			m_inputDialog.show();
       		} 
       	});
    }
    
    public static Dialog m_modalDialog;
	
    /**
     * Returns 1 from the moment the UI thread stores the dialog until its button or Back clears
     * the field.
     */
    public static int IsOpenModalMessageBox() {
    	return m_modalDialog != null ? 1 : 0;
    }
   	
    public static void OpenModalMessageBox(final String title, final String message, final String buttonName) {
       	m_this.runOnUiThread(new Runnable() {        		
       		public void run() { 
       			m_modalDialog = new AlertDialog.Builder(m_this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(buttonName, new DialogInterface.OnClickListener() { 
						// m_modalDialog is cleared by this button or by Back, which is what
						// IsOpenModalMessageBox reports.
						public void onClick(DialogInterface dialog, int whichButton) { 
							m_modalDialog = null;
						} 
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							m_modalDialog = null;
						}
					})
					.create();
       			
       			m_modalDialog.show();
       		} 
       	});
    }

    /**
     * Works like the confirm path of showCloseDialog but has a single button, is posted to the UI
     * thread and has no ms_isAlive guard; dismissing it with Back leaves the game running.
     */
    public static void OpenQuitMessageBox(final String title, final String message, final String buttonName) {
       	m_this.runOnUiThread(new Runnable() {        		
       		public void run() { 
       			Dialog dialog = new AlertDialog.Builder(m_this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(buttonName, new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int whichButton) { 
							DemoRenderer.ms_isAlive = false;
	 				        Timer timer = new Timer(); 
	 				        		 				        
	 				        timer.schedule(new TimerTask()
	 				    	{
	 				    		public void run()
	 				    		{
	 				    			m_wakeLock.release(); //退出游戏时，释放
	 				    			android.os.Process.killProcess(android.os.Process.myPid());//退出游戏时，用此句
	 				    		}
	 				    	}, 350);  
						} 
					})
					.create();
       			
       			dialog.show();
       		} 
       	});
    }
    
    /**
     * Reads the RESPONSE_CODE extra. An absent value gives 0, Integer and Long values are used,
     * and any other type is logged and also gives 0.
     */
    int getResponseCodeFromIntent(Intent intent) {
        final int responseCode = 0;
        final Object extra = intent.getExtras().get("RESPONSE_CODE");
        int output = 0;

        if (extra == null) {
            Log.i("Moderato", "Intent with no response code, assuming OK (known issue)");
            output = responseCode;
        } else if (extra instanceof Integer) {
            output = ((Integer)extra).intValue();
        } else if (extra instanceof Long) {
            // The cast keeps the low 32 bits of the long: 7L becomes 7, and 4294967301L (2^32 + 5)
            // becomes 5.
            output = (int)((Long)extra).longValue();
        } else {
            Log.i("Moderato", "Unexpected type for intent response code.");
            Log.i("Moderato", extra.getClass().getName());
        }

        return output;
    }
    /**
     * Returns the response code stored in the {@link Bundle}.
     * @param bundle The bundle holding the response code.
     * @return the response code, or 0 if it is missing or of an unexpected type.
     */
    public static int getResponseCodeFromBundle(Bundle bundle) {
        final Object extra = bundle.get("RESPONSE_CODE");
        int output = 0;

        if (extra == null) {
            Log.i("Moderato", "Bundle with null response code, assuming OK (known issue)");
            output = 0;
        } else if (extra instanceof Integer) {
            output = ((Integer)extra).intValue();
        } else if (extra instanceof Long) {
            output = (int)((Long)extra).longValue();
        } else {
            Log.i("Moderato", "Unexpected type for bundle response code.");
            Log.i("Moderato", extra.getClass().getName());
        }

        return output;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }   
    
	/**
	 * GetAppContext and GetAppBaseContext dereference m_this, so they need onCreate to have run;
	 * they return the application and base contexts rather than the activity itself.
	 */
	public static Context GetAppContext() { return m_this.getApplicationContext(); }
	public static Context GetAppBaseContext() { return m_this.getBaseContext(); }
	public static Activity GetAppActivity() { return m_this; }

	public static void OpenTwitter(int twitterID, String screenName) {
		// Opens, in whatever handles web URLs, a profile URL built from screenName alone.
		m_this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/" + screenName)));
	}
	
    public static void OpenFacebook(String facebookID) {
    	try {
			PackageInfo info = m_this.getApplication().getPackageManager().getPackageInfo("com.facebook.katana", 0);
			m_this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + facebookID)));
    	} catch (Exception e) {
			m_this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + facebookID)));
    	}
    }

    public static void OpenURL(String urlStr)
	{
		// An empty URL is ignored; a launch failure, such as no activity handling the URI, is
		// printed and swallowed.
		if ( urlStr.equals ( "" ) ) return;
		
		try
		{
			Intent launchBrowser = new Intent ( "android.intent.action.VIEW", Uri.parse ( urlStr ) );
			m_this.startActivity ( launchBrowser );			
		} 
		catch ( Exception e ) { e.printStackTrace (); }
	}
	
	public static void OpenURLByPage(String pageTitle, String buttonName, String url) {
		// URLActivity reads its URL and back-button label from these static fields, so they must
		// be written before startActivity.
		URLActivity.m_url = url;
		URLActivity.m_backButtonName = buttonName;
		Intent showURLPage = new Intent(m_this, URLActivity.class); 
		m_this.startActivity(showURLPage);
	}

	
	// Http Request	
	public static void RequestGET(String address, int handle) {

		// posted to the UI thread
		class Runnable_RequestGET implements Runnable {
			private String m_address;
			private int m_handle;
			
			public void setData(String _address, int _handle)
			{
				m_address = _address;
				m_handle = _handle;				
			}
			
			public void run()
			{
				HttpRequester httpRequester = new HttpRequester();
				httpRequester.SetGET(m_handle, m_address);
				httpRequester.execute();
			}
		}
		
		// The local Runnable class only carries the arguments to the UI thread, where a new
		// HttpRequester is configured and executed. The parameter order here is (address, handle),
		// while RequestPOST and RequestDownload take the handle first.
		Runnable_RequestGET runnable = new Runnable_RequestGET();
		runnable.setData(address, handle);
		m_this.runOnUiThread(runnable);
		
    }
	
	/**
	 * Same pattern as RequestGET: one new HttpRequester per call, created and executed on the UI
	 * thread, with the handle passed through unchanged.
	 */
	public static void RequestPOST(int handle, String address, String data) {

		// posted to the UI thread
		class Runnable_RequestPOST implements Runnable {
			private int m_handle;
			private String m_address;
			private String m_data;
			
			public void setData(int _handle, String _address, String _data)
			{
				m_address = _address;
				m_data = _data;
				m_handle = _handle;
			}
			
			public void run()
			{
				HttpRequester httpRequester = new HttpRequester();
				httpRequester.SetPOST(m_handle, m_address, m_data);
				httpRequester.execute();
			}
		}
		
		Runnable_RequestPOST runnable = new Runnable_RequestPOST();
		runnable.setData(handle, address, data);
		m_this.runOnUiThread(runnable);
    }

	/**
	 * Same UI-thread pattern, handing handle, address and filename to SetDownload.
	 */
	public static void RequestDownload(int handle, String address, String filename) {

		// posted to the UI thread
		class Runnable_RequestDownload implements Runnable {
			private String m_address;
			private int m_handle;
			private String m_filename;
			
			public void setData(int _handle, String _address, String _filename)
			{
				m_address = _address;
				m_filename = _filename;
				m_handle = _handle;
			}
			
			public void run()
			{
				HttpRequester httpRequester = new HttpRequester();
				httpRequester.SetDownload(m_handle, m_address, m_filename);
				httpRequester.execute();
			}
		}
		
		Runnable_RequestDownload runnable = new Runnable_RequestDownload();
		runnable.setData(handle, address, filename);
		m_this.runOnUiThread(runnable);
    }
		
	/**
	 * Both this and the next method return the app-specific external files directory, not the
	 * storage root. If that directory is unavailable, the concatenation turns the null into the
	 * text "null".
	 */
	public static String GetExternalStorageDirectory() {//要求返回外部存贮器的路径
		return "" + m_this.getExternalFilesDir(null);
	}
	
	public static String GetExternalFileDirectory() {//返回外部文件目录的路径
		return "" + m_this.getExternalFilesDir(null);
	}
	
	/**
	 * Continuous mode redraws every frame; StopRendering switches to on-demand drawing, the same
	 * mode onPause uses.
	 */
	public static void StartRendering() {
		mGLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
	
	public static void StopRendering() {
		mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
		
	/**
	 * Returns 1 only when the external storage state is MEDIA_MOUNTED; a read-only mount gives 0.
	 */
	public static int IsExistSDCard() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

		return sdCardExist ? 1 : 0;
	}	
	
	/**
	 * Creates one File per path, in the same order and with the same length as the input.
	 */
	private static File [] createFiles(String []sfiles) {
		File [] rootingFiles = new File [sfiles.length];
		for (int s = 0; s < sfiles.length; s++)
			rootingFiles [s] = new File(sfiles[s]);
		return rootingFiles;
	}
	
	/**
	 * Returns true at the first entry that is non-null and exists as a regular file. Directories
	 * do not count, and an empty argument list gives false.
	 */
	private static boolean checkRootingFiles(File ... file) {
		boolean result = false;
		for (File f: file){
			if (f != null && f.exists() && f.isFile()) {
				result = true;
				break;
			}
			else
				result = false;
		}
		return result;
	}
	

	/**
	 * Lists every installed application, logging each package and process name. It returns 1 at
	 * the first one whose package or process name contains name as a substring (for example,
	 * "example" matches "com.example.game"), and 0 if none match.
	 */
	public static int IsExistApp(String name)  {
		PackageManager pkMan = m_this.getApplication().getPackageManager();
		List<ApplicationInfo> apps;
		apps = pkMan.getInstalledApplications(0);
        
        int nSize = apps.size();
        
        for( int i = 0; i < nSize; ++i )
        {
            Log.i ( "Moderato" , ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> packageName" );
            if(apps.get( i ).processName != null)
            {
            	Log.i ( "Moderato" , apps.get( i ).processName );
            }
            if(apps.get( i ).packageName != null)
		       {
		       	Log.i ( "Moderato" , apps.get( i ).packageName );
		       }
            
            if ( apps.get(i).packageName.indexOf( name ) != -1 ) return 1;
            if ( apps.get(i).processName.indexOf( name ) != -1 ) return 1;
        }
            	
		return 0;
	}
	   

    //生成中文
    public static int CreateTextImage(String text, String fontName, int fontSize) {
    	// Renders text as white anti-aliased glyphs in a tight ARGB_8888 bitmap and passes its raw
    	// pixels to native code. It returns 1 when that happened, and 0 when the text measures
    	// zero width or the font has zero height, in which case native code is not called.
    	int result = 1;
    	
    	Paint paint = new Paint();
    	
    	paint.setColor(Color.WHITE);
    	paint.setTextSize(fontSize);
    	paint.setAntiAlias(true); // default value is false
    	paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));    		
    	paint.setTextAlign(Paint.Align.LEFT);
    	
    	Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

    	// get the 'real' size to draw
    	int realWidth = (int)FloatMath.ceil(paint.measureText(text, 0, text.length()));
    	// Width is the measured advance rounded up, so 37.2 becomes 38. Height spans the font's
    	// top to bottom, so top -24 and bottom 6 give 30 rows.
    	int realHeight = fontMetricsInt.bottom - fontMetricsInt.top;
    	
    	if (realWidth > 0 && realHeight > 0) {
    		// create (width, height) bitmap
    		Bitmap bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
    	    	    
    		Canvas canvas = new Canvas(bitmap);
    		// Drawing at y = -top puts the baseline 24 rows down in that example, so the tallest
    		// glyphs start at row 0 and the deepest ones end at the last row.
    		canvas.drawText(text, 0, -fontMetricsInt.top, paint);
          
    		// Four bytes per ARGB_8888 pixel: a 38x30 bitmap needs 4560 bytes, which is exactly
    		// what copyPixelsToBuffer writes.
    		byte [] pixels = new byte[bitmap.getWidth() * bitmap.getHeight() *4];
    		ByteBuffer buf = ByteBuffer.wrap(pixels); //pixel is byte array
    		buf.order(ByteOrder.nativeOrder());
    		bitmap.copyPixelsToBuffer(buf);
    	    
    		nativeOnCreateTextImage(bitmap.getWidth(), bitmap.getHeight(), pixels);
    		
    	}
    	else
    		result = 0;
    	
    	return result;
    }

    /**
     * These three helpers set up a bold face, while CreateTextImage draws with a normal one, so
     * their metrics describe the bold variant. This one returns the ascent-to-descent height:
     * ascent -22 and descent 6 give 28.
     */
    public static int GetFontMaxBBox(String fontName, int fontSize) {
    	Paint paint = new Paint();
    	
    	paint.setColor(Color.WHITE);
    	paint.setTextSize( fontSize );
    	paint.setAntiAlias(true); // default value is false
    	paint.setTypeface(Typeface.create(fontName, Typeface.BOLD));    		
    	paint.setTextAlign(Paint.Align.LEFT);
    	
    	Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

    	// get the 'real' size to draw
    	int realHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
    	
    	return realHeight;
    }

    public static int GetFontMaxTop(String fontName, int fontSize) {
    	Paint paint = new Paint();
    	
    	paint.setColor(Color.WHITE);
    	paint.setTextSize( fontSize );
    	paint.setAntiAlias(true); // default value is false
    	paint.setTypeface(Typeface.create(fontName, Typeface.BOLD));    		
    	paint.setTextAlign(Paint.Align.LEFT);
    	
    	Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

    	// get the 'real' size to draw
    	int realTop = -fontMetricsInt.top;
    	
    	// Returns the distance from the baseline up to the font's top as a positive number, so top
    	// -24 gives 24.
    	return realTop;
    }
    
    public static int GetFontMaxAscent(String fontName, int fontSize) {
    	Paint paint = new Paint();
    	
    	paint.setColor(Color.WHITE);
    	paint.setTextSize( fontSize );
    	paint.setAntiAlias(true); // default value is false
    	paint.setTypeface(Typeface.create(fontName, Typeface.BOLD));    		
    	paint.setTextAlign(Paint.Align.LEFT);
    	
    	Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

    	// get the 'real' size to draw
    	int realAscent = -fontMetricsInt.ascent;
    	
    	// Returns the ascent as a positive number, so ascent -22 gives 22.
    	return realAscent;
    }
    
    //生成中文时需要，结束
    public static native void nativeOnCreateTextImage(int width, int height, byte [] pixels);
   

    public static void ExitApp() {
    	// Kills the process at once, without the 350 ms delay, the wake-lock release or the
    	// ms_isAlive change of the dialog quit paths.
    	android.os.Process.killProcess(android.os.Process.myPid());    	
    }
    
	public static void MF_InviteFriend(final String friendID, final String strJson, final String strType) {
		// The invite outcome shares m_isCompletedToSendMessage and m_isSucceedToSendMessage with
		// MF_SendMessage and MF_SendGift. Both are reset here on the calling thread, before the
		// work is posted, so a poller sees "not complete" at once.
		m_isCompletedToSendMessage = 0;
		m_isSucceedToSendMessage = 0;

		// Created outside the Runnable and used by both branches, so whichever send is made
		// finishes through the same two flags.
		final MoyoListener<MoyoNull> inviteListener = new MoyoListener<MoyoNull>() {

			public void onSuccess(MoyoNull moyoResult) {
				m_isCompletedToSendMessage = 1;
				m_isSucceedToSendMessage = 1;
			}

			public void onFailure(Failure failure) {
				m_isCompletedToSendMessage = 1;
				m_isSucceedToSendMessage = 0;
			}
		};
		
		MainActivity.GetAppActivity().runOnUiThread(new Runnable() {
			public void run() {
				// A non-empty friendID means: fetch the invitable friends and invite the matching
				// one. A null or empty friendID sends the invitation with MoyoUser(0) as the
				// recipient.
				if (friendID != null && !friendID.equals("")) {
					
					
					final MoyoListener<MoyoFriendList> inviteFriendListListener = new MoyoListener<MoyoFriendList>() {
						
						
						public void onSuccess(MoyoFriendList moyoResult) {
							boolean sent = false;
							for (MoyoUser u : moyoResult) {
								boolean sameFlag = false;

								String userID = Long.toString(u.getId());
								// IDs are compared as decimal text, so friendID "12345" matches a
								// user whose getId() is 12345, but "012345" does not. Every
								// matching user gets a message, and the flags then reflect
								// whichever send reports last.
								if (userID.equals(friendID))
									sameFlag = true;

								if (sameFlag) {
									MoyoClientMiliao m = MoyoClientMiliao.getInstance();

									Log.d("Moderato", "?? messageForSMS " + strJson);
									
									// parse title, text and image url from the json message
									String message = "";
									String title = "";
									String imageURL = "";

									// On any JSON error all three strings are empty: title and
									// text are cleared in the catch, and image_url is read last,
									// so imageURL is still "". One missing key therefore blanks the
									// whole message.
									try {
										JSONObject json = new JSONObject(strJson);

										title = json.getString("title");
										message = json.getString("text");
										imageURL = json.getString("image_url");

									} catch (JSONException e) {
										title = "";
										message = "";
									}
									
									MoyoMessage msg = new MoyoMessage(message, u, MessageType.INVITATION, title,imageURL);
                                                                        
                                                                        
									m.sendMessage(GetAppActivity(), msg, inviteListener);
									sent = true;
								}
							}// end for

							// If no listed friend matched, no send listener will ever fire, so the
							// operation is finished here as a failure.
							if (!sent) {
								m_isCompletedToSendMessage = 1;
								m_isSucceedToSendMessage = 0;
							}
						}

						public void onFailure(Failure failure) {
							m_isCompletedToSendMessage = 1;
							m_isSucceedToSendMessage = 0;
						}
					};

					MoyoClientMiliao m = MoyoClientMiliao.getInstance();

					m.getInvitableFriend(GetAppActivity(), inviteFriendListListener);

				} else {
					MoyoClientMiliao m = MoyoClientMiliao.getInstance();
					
                                        // parse title, text and image url from the json message
					String message = "";
					String title = "";
					String imageURL = "";

					try {
						JSONObject json = new JSONObject(strJson);

						title = json.getString("title");
						message = json.getString("text");
						imageURL = json.getString("image_url");
					} catch (JSONException e) {
						title = "";
						message = "";
					}
					
					// Sent with MoyoUser(0) as the recipient; the JSON handling is the same as in
					// the branch above.
					MoyoMessage msg = new MoyoMessage(message, new MoyoUser(0), MessageType.INVITATION, title, imageURL);
					m.sendMessage(GetAppActivity(), msg, inviteListener);
				}
			}
		});
		
	}

    //是否支持短信支付
	public static int MF_IsChinaMobileUser() {
		// Returns 1 exactly when the SDK says SMS payment is available for this activity; nothing
		// else about the user or carrier is checked here.
		MoyoClientMiliao client = MoyoClientMiliao.getInstance();
		if (client.isSmsPaymentAvailable(m_this) == false) {
			return 0;
		} else {
			return 1;
		}
	}
    
	//以下为通知APP android支付接口发起
	public static void MF_PurchaseBySMS(final String paycode) {
		// All four outputs are reset synchronously, so a poller never reads a previous purchase's
		// result; the availability check and the payment then run on the UI thread.
		m_isCompletedToPurchase = 0;
		m_isSucceedToPurchase = 0;
		m_purchaseOrderID = "";
		m_purchaseLogID = "";
		
		m_this.runOnUiThread(new Runnable(){
			public void run(){
				MoyoClientMiliao client = MoyoClientMiliao.getInstance();
				if (client.isSmsPaymentAvailable(m_this) == false) {
					// Without SMS payment, the purchase completes at once as a failure and the
					// payment flow is never started.
					m_isCompletedToPurchase = 1;
					m_isSucceedToPurchase = 0;
				}else{
				      client.smsPaymentStart(m_this, paycode, new MoyoListener<PaymentData>() {
				          @Override
				          public void onSuccess(PaymentData paymentData) {
				              m_isCompletedToPurchase = 1;
				              m_isSucceedToPurchase = 1;
				              // SMS payments record only an order ID; the log ID stays "".
				              m_purchaseOrderID = paymentData.getOrderId();
				              m_purchaseLogID = "";
				          }
				 
				          @Override
				          public void onFailure(Failure reason) {
				        	  Log.d("Moderato", "Sms pay failed:" + reason.getMessage());
				        	  m_isCompletedToPurchase = 1;
				              m_isSucceedToPurchase = 0;
				          }
				      });
				}
			}
		});
    }

	/**
	 * Unlike MF_PurchaseBySMS, this starts the payment on the calling thread and does not check
	 * availability first. Callers poll MF_IsCompleteToPurchase until it returns 1, then read
	 * MF_IsSucceedToPurchase and, on success, the order and log IDs.
	 */
	public static void MF_Purchase(String productID) {
		m_isCompletedToPurchase = 0;
		m_isSucceedToPurchase = 0;
		m_purchaseOrderID = "";
		m_purchaseLogID = "";

		MoyoClientMiliao client = MoyoClientMiliao.getInstance();
		 
		client.paymentStart(m_this, productID, new MoyoListener<PaymentData>() {
			@Override
			public void onSuccess(PaymentData moyoResult) {
				Log.d("MOYOTEST", "[MF_Purchase] purchase listner called! ");
				Log.d("Moderato", "success");
				m_isCompletedToPurchase = 1;
				m_isSucceedToPurchase = 1;
				m_purchaseOrderID = moyoResult.getOrderId();
				// The numeric log ID is stored as decimal text, so 987654321 becomes "987654321".
				m_purchaseLogID = Long.toString(moyoResult.getLogId());
			}

			public void onFailure(Failure failure) {
				Log.d("Moderato", "failed");
				m_isCompletedToPurchase = 1;
				m_isSucceedToPurchase = 0;
			}
		});

    }
	
	/**
	 * Each of these getters logs and returns the current value without changing it.
	 */
	public static int MF_IsCompleteToPurchase() {
		Log.d("MOYOTEST", "[MF_IsCompleteToPurchase] called return:" + Integer.toString(m_isCompletedToPurchase));
		return m_isCompletedToPurchase;
	}
	
	public static int MF_IsSucceedToPurchase() {
		Log.d("MOYOTEST", "[MF_IsSucceedToPurchase] called return:" + Integer.toString(m_isSucceedToPurchase));
		return m_isSucceedToPurchase;
	}
	
	public static String MF_GetPurchaseOrderID()
	{
		Log.d("MOYOTEST", "[MF_GetPurchaseOrderID] called return:" + m_purchaseOrderID);
		return m_purchaseOrderID;
	}
	
	public static String MF_GetPurchaseLogID()
	{
		Log.d("MOYOTEST", "[MF_GetPurchaseLogID] called return:" + m_purchaseLogID);
		return m_purchaseLogID;
	}
	
	/**
	 * Set to 0 by MF_Login and MF_Logout, and to 1 only in MF_OnLogin, after native code has
	 * received the user's own info.
	 */
	public static int m_isLoggedIn = 0;
	
	/**
	 * Constant 1, whatever happened to SDK initialisation in onCreate.
	 */
	public static int MF_IsInit() {
		return 1;
	}
	
	public static int MF_IsLoggedIn() {
		return m_isLoggedIn;
	}
	
	/**
	 * Constant 1; login progress is reported only through MF_IsLoggedIn.
	 */
	public static int MF_IsSucceedToLogin() { 
		return 1; 
	}
	
	/**
	 * Counts friend-list failures across all logins and is never reset in this class. The first
	 * four failures still complete login through MF_OnLogin with no friends; from the fifth onward
	 * MF_OnLogin is skipped and m_isLoggedIn stays 0.
	 */
	public static int m_loginRetryCnt = 0;
	
	/**
	 * Login is a chain: SDK login, then the game-friend list, with each friend pushed to native
	 * code, then MF_OnLogin, which delivers the user's own info and sets m_isLoggedIn to 1.
	 */
	public static void MF_Login() {
		m_isLoggedIn = 0;
		
		MoyoListener<MoyoNull> login_listener = new MoyoListener<MoyoNull>() {

			public void onSuccess(MoyoNull moyoResult) {

	            Log.i ( "MOYOSDK" , "MoyoClientMiliao.getInstance().login onSuccess");
				
				MoyoListener<MoyoFriendList> listener = new MoyoListener<MoyoFriendList>() {
			          
		            @Override
		            public void onSuccess(MoyoFriendList result) {
			              Log.i ( "MOYOSDK" , "MoyoClientMiliao.getInstance().getGameFriend onSuccess : " + result.size());
			              
			              for (MoyoUser u : result) {
			            	  String nickname = u.getNickname();
			            	  // Null nicknames and thumbnail URLs become "" before crossing into
			            	  // native code, and the nickname is passed for both name parameters.
			            	  // The last two arguments are false and true here, and false and
			            	  // false for invitable friends.
			            	  if ( nickname == null ) nickname = "";
			            	  
			            	  String thumbnailUrl = u.getThumbnailUrl();
			      			  if ( thumbnailUrl == null )
			      			  	thumbnailUrl = "";
			      			  
			      			  nativeOnAddKakaoFriend ( Long.toString ( u.getId() ), nickname, nickname, thumbnailUrl, false, true );
			              }
			              
			              MF_OnLogin();
			          }
			          
			          @Override
			          public void onFailure(Failure reason) {
			        	  Log.i ( "MOYOSDK" , ">>>>>>>>>>>>>>>>>>>>>>>>>>>>> get friend failed : "  + reason);
			        	  
			        	  ++m_loginRetryCnt;
			        	  if ( m_loginRetryCnt < 5 ) 
			        		  MF_OnLogin();
			          }
			      };
			      
			      Log.i ( "MOYOSDK" , "MoyoClientMiliao.getInstance().getGameFriend");
			      // Requested only from the login success callback, so friends are never fetched
			      // after a failed login.
			      MoyoClientMiliao.getInstance().getGameFriend(m_this, listener);

			}

			// Every login failure starts a new login 1 s later on the main thread, which is not
			// held meanwhile.
			public void onFailure(Failure reason) {
				Log.i ( "Moderato" , "Failed to login "  + reason.toString());
				Log.i ( "Moderato" , "?"  + reason.getMessage());
				
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				    public void run() {
				        MF_Login();
				    }
				}, 1000);
			}
		};
		
        Log.i ( "MOYOSDK" , "MoyoClientMiliao.getInstance().login");
        MoyoClientMiliao.getInstance().login(m_this, login_listener);
	}
	
	
	/**
	 * Uses the SDK's cached user data and replaces a null thumbnail URL with "" on that user
	 * object before the native call. m_isLoggedIn is set only after nativeOnReceiveMyInfo returns.
	 */
	public static void MF_OnLogin() {
		MoyoClientMiliao client = MoyoClientMiliao.getInstance();

		MoyoUser user = client.getUserData();
		
		if ( user.getThumbnailUrl() == null )
			user.setThumbnailUrl("");
		
		nativeOnReceiveMyInfo ( Long.toString( user.getId() ), user.getNickname(), user.getThumbnailUrl(), false );
		m_isLoggedIn = 1;
	}

	public static int m_isCompleteToRequestInvitableFriends = 0;
	
	public static void MF_RequestInvitableFriends() {
		// Reset synchronously. The chain on the UI thread is: invitable friends, then the Weibo
		// binding check, then MF_OnCompleteToRequestInvitableFriends. A failure at either SDK step
		// still continues down the chain, so the flag reaches 1 once both callbacks have come
		// back.
		m_isCompleteToRequestInvitableFriends = 0;
		
		m_this.runOnUiThread ( new Runnable(){
			public void run()
			{
				MoyoClientMiliao client = MoyoClientMiliao.getInstance();

				MoyoListener<MoyoFriendList> listener = new MoyoListener<MoyoFriendList>() {
					
					public void onSuccess(MoyoFriendList moyoResult) {
						for (MoyoUser u : moyoResult) {
							String nickname = u.getNickname();
							if ( nickname == null ) nickname = "";
	            	  
							String thumbnailUrl = u.getThumbnailUrl();
							if ( thumbnailUrl == null )
							thumbnailUrl = "";
							
							// Invitable friends are pushed with false as the last argument, unlike
							// the true used for game friends in MF_Login.
							nativeOnAddKakaoFriend ( Long.toString ( u.getId() ), nickname, nickname, thumbnailUrl, false, false );
						}
						MF_RequestInvitableFriends_CheckWeiboBinding();
					}
					
					public void onFailure(Failure failure) {
						Log.i ( "Moderato" , ">>>>>>>>>>>>>>>>>>>>>>>>>>>>> get friend failed : "  + failure);
						MF_RequestInvitableFriends_CheckWeiboBinding();
					}
				};
				client.getInvitableFriend(m_this, listener);
			}
		});
	}

	
	public static int m_isLinkedWithWeibo = 0;
	
	/**
	 * A bound account, an unbound one and a failed check all end in
	 * MF_OnCompleteToRequestInvitableFriends; only m_isLinkedWithWeibo differs, and it is 1 only
	 * when the SDK reports a binding.
	 */
	public static void MF_RequestInvitableFriends_CheckWeiboBinding() {
		MoyoClientMiliao m = MoyoClientMiliao.getInstance();

		MoyoListener<MoyoBoolean> listener = new MoyoListener<MoyoBoolean>() {

			public void onSuccess(MoyoBoolean moyoResult) {
				if (moyoResult.getValue())// 已绑定微博
	            {
					MainActivity.m_isLinkedWithWeibo = 1;
					MainActivity.MF_OnCompleteToRequestInvitableFriends();
	            } else {
	            	// 未绑定微博
	            	MainActivity.m_isLinkedWithWeibo = 0;
	            	MainActivity.MF_OnCompleteToRequestInvitableFriends();
	            }
			}

			public void onFailure(Failure reason) {
				MainActivity.m_isLinkedWithWeibo = 0;
				MainActivity.MF_OnCompleteToRequestInvitableFriends();
			}
		};// end MoyoListener onCheckSinaWeiboBinded

		m.checkSinaWeiboBinded(m_this, listener);
	}
	
	/**
	 * Resends the user's own info to native code like MF_OnLogin does, but sets the
	 * invitable-friends completion flag and leaves m_isLoggedIn alone.
	 */
	public static void MF_OnCompleteToRequestInvitableFriends() {
		MoyoClientMiliao client = MoyoClientMiliao.getInstance();

		MoyoUser user = client.getUserData();
		
		if ( user.getThumbnailUrl() == null ) user.setThumbnailUrl("");
		
		nativeOnReceiveMyInfo ( Long.toString( user.getId() ), user.getNickname(), user.getThumbnailUrl(), false );
		m_isCompleteToRequestInvitableFriends = 1;
	}
	
	public static int MF_IsCompleteToRequestInvitableFriends() {
		return m_isCompleteToRequestInvitableFriends;
	}
	
	/**
	 * Shared by MF_InviteFriend, MF_SendMessage and MF_SendGift, so only one of these sends can be
	 * tracked at a time; each new call resets both flags to 0.
	 */
	public static int m_isCompletedToSendMessage = 0;
	public static int m_isSucceedToSendMessage = 0;

	public static void MF_SendMessage(final int friendID, final String message_json) {
		m_isCompletedToSendMessage = 0;
		m_isSucceedToSendMessage = 0;

		// friendID 0 means no specific friend: the NORMAL message goes to MoyoUser(0) without
		// fetching the friend list.
		if (friendID == 0)// 未指定好友时直接发送
        {
			MoyoListener<MoyoNull> listener = new MoyoListener<MoyoNull>() {
	            @Override
	            public void onSuccess(MoyoNull moyoResult) {
	                m_isCompletedToSendMessage = 1;
	            	m_isSucceedToSendMessage = 1;
	            }
	             
	            @Override
	            public void onFailure(Failure failure) {
	                m_isCompletedToSendMessage = 1;
	            	m_isSucceedToSendMessage = 0;
	            }
			};
              String message = "";
              String title = "";
        	  String imageURL = "";
        	 
              try{
                    JSONObject json = new JSONObject(message_json);
                    title = json.getString("title");
                    message = json.getString("text");
                    imageURL = json.getString("image_url");
              }catch(JSONException e){
                    title = "";
                    message = "";
              }
			
			MoyoClientMiliao client = MoyoClientMiliao.getInstance();
			MoyoMessage  moyoMessage = new MoyoMessage(message, new MoyoUser(0), MessageType.NORMAL, title, imageURL);
			client.sendMessage(m_this, moyoMessage, listener);
        }
        else// 发送给指定的游戏好友
        {
        	MoyoListener<MoyoFriendList> listener = new MoyoListener<MoyoFriendList>() {
                @Override
                public void onSuccess(MoyoFriendList moyoResult) {
                	boolean sent = false;
                	for (MoyoUser u : moyoResult)
                	{
						// The int friendID is widened to long for the comparison, so 42 matches a
						// friend whose ID is 42L; game-friend IDs outside the int range cannot be
						// selected through this method.
						if (u.getId() == friendID) {
							MoyoListener<MoyoNull> listener = new MoyoListener<MoyoNull>() {
	                            @Override
	                            public void onSuccess(MoyoNull moyoResult) {
	                                m_isCompletedToSendMessage = 1;
	                                m_isSucceedToSendMessage = 1;
	                            }
	                             
	                            @Override
	                            public void onFailure(Failure failure) {
	                                m_isCompletedToSendMessage = 1;
	                                m_isSucceedToSendMessage = 0;
	                            }
							};
                        	String message = "";
							String title = "";
							String imageURL = "";
							try{
								JSONObject json = new JSONObject(message_json);
								title = json.getString("title");
								message = json.getString("text");
								imageURL = json.getString("image_url");
							}catch(JSONException e){
								title = "";
								message = "";
							}
							
							MoyoClientMiliao client = MoyoClientMiliao.getInstance();
							MoyoMessage moyoMessage = new MoyoMessage(message, u, MessageType.NORMAL, title, imageURL);
							client.sendMessage(m_this, moyoMessage, listener);
							sent = true;
						}
                	}
                	
                  // No matching game friend means no send listener will run, so the operation is
                  // closed here as failed.
                  if (!sent) {
                    m_isCompletedToSendMessage = 1;
                    m_isSucceedToSendMessage = 0;
                  }
                }
                 
                @Override
                public void onFailure(Failure failure) {
                     m_isCompletedToSendMessage = 1;
                     m_isSucceedToSendMessage = 0;
                }
            };
            MoyoClientMiliao client = MoyoClientMiliao.getInstance();
            client.getGameFriend(m_this, listener);
        }
		
		
	}

	//Send Gift 
	public static void MF_SendGift(final int friendID, final String message_json) {
		// Unlike MF_SendMessage, there is no friendID 0 shortcut: the game-friend list is always
		// fetched, and 0 only matches a friend whose ID is 0.
		m_isCompletedToSendMessage = 0;
		m_isSucceedToSendMessage = 0;

		MoyoListener<MoyoFriendList> listener = new MoyoListener<MoyoFriendList>() {
            @Override
            public void onSuccess(MoyoFriendList moyoResult) {
            	boolean sent = false;
            	for (MoyoUser u : moyoResult)
            	{
					if (u.getId() == friendID) {
						MoyoListener<MoyoNull> listener = new MoyoListener<MoyoNull>() {
                            @Override
                            public void onSuccess(MoyoNull moyoResult) {
                                m_isCompletedToSendMessage = 1;
                                m_isSucceedToSendMessage = 1;
                            }
                             
                            @Override
                            public void onFailure(Failure failure) {
                                m_isCompletedToSendMessage = 1;
                                m_isSucceedToSendMessage = 0;
                            }
						};
                    	String message = "";
						String title = "";
						String imageURL = "";
						try{
							JSONObject json = new JSONObject(message_json);
							title = json.getString("title");
							message = json.getString("text");
							imageURL = json.getString("image_url");
						}catch(JSONException e){
							title = "";
							message = "";
						}
						
						MoyoClientMiliao client = MoyoClientMiliao.getInstance();
						MoyoMessage moyoMessage = new MoyoMessage(message, u, MessageType.GIFT, title, imageURL);
						// Gifts go through sendPushMessage with MessageType.GIFT, whereas
						// MF_SendMessage uses sendMessage with NORMAL.
						client.sendPushMessage(m_this, moyoMessage, listener);
						sent = true;
					}
            	}
            	
              if (!sent) {
                m_isCompletedToSendMessage = 1;
                m_isSucceedToSendMessage = 0;
              }
            }
             
            @Override
            public void onFailure(Failure failure) {
                 m_isCompletedToSendMessage = 1;
                 m_isSucceedToSendMessage = 0;
            }
        };
        MoyoClientMiliao client = MoyoClientMiliao.getInstance();
        client.getGameFriend(m_this, listener);
		
		
	}
	
	/**
	 * Written by both MF_Purchase and MF_PurchaseBySMS, so only the most recent purchase's result
	 * is held.
	 */
	public static int m_isCompletedToPurchase = 0;
	public static int m_isSucceedToPurchase = 0;
	public static String m_purchaseOrderID = "";
	public static String m_purchaseLogID = "";
	
	public static void MF_LinkWeibo() {
		// All three Weibo flags are reset before binding; success sets all three to 1, while
		// failure sets only the completion flag.
		m_isLinkedWithWeibo = 0;
		m_isCompleteToLinkWeibo = 0;
		m_isSucceedToLinkWeibo = 0;
		
		MoyoClientMiliao client = MoyoClientMiliao.getInstance();
		
		MoyoListener<MoyoNull> listener = new MoyoListener<MoyoNull>() {
			public void onSuccess(MoyoNull moyoResult) {
				m_isLinkedWithWeibo = 1;
				m_isCompleteToLinkWeibo = 1;
				m_isSucceedToLinkWeibo = 1;

               Log.d( "Moderato", "????? weibo succeed 2" );
			}

			public void onFailure(Failure reason) {
				m_isLinkedWithWeibo = 0;
				m_isCompleteToLinkWeibo = 1;
				m_isSucceedToLinkWeibo = 0;

				Log.d( "Moderato", "weibo failed 2" );
			}
		};
		
		client.bindSinaWeibo(m_this, listener);
	}
	
	public static int MF_IsLinkedWeibo() {
		return m_isLinkedWithWeibo;
	}
	
	
	public static int m_isCompleteToLinkWeibo = 0;
	
	public static int MF_IsCompleteToLinkWeibo() {
		return m_isCompleteToLinkWeibo;
	}
	
	
	public static int m_isSucceedToLinkWeibo = 0;
	
	public static int MF_IsSucceedToLinkWeibo() {
		return m_isSucceedToLinkWeibo;
	}
	
	
	public static void MF_Logout() {
		// The logged-in flag drops to 0 at once on the calling thread, before the SDK logout has
		// even been posted; the logout result is only logged.
		m_isLoggedIn = 0;
		m_this.runOnUiThread ( new Runnable(){
			public void run()
			{
				MoyoListener<MoyoNull> listener = new MoyoListener<MoyoNull>() {

		            @Override
		            public void onSuccess(MoyoNull moyoResult) {
		            	 Log.d("Moderato", "succeed to login");
		            }

		            @Override
		            public void onFailure(Failure reason) {
		            	Log.d("Moderato", "failed to logout");
		            }
		        };// end MoyoListener

		        MoyoClientMiliao client = MoyoClientMiliao.getInstance();
		        client.logout(m_this, listener);
			}
		});
	}
	
	
	static void MF_RequestUserInfo() {
		
	}
	
	static void MF_OpenNd91ToolBar() {
		
	}
	
	static void MF_HideNd91ToolBar() {
		
	}
	
	/**
	 * Constant 1.
	 */
	static int LINE_IsAccountAuthorized() {
		return 1;
	}
	
	/**
	 * The JSON fields map to the SDK call as image_url to icon, title to title and text to
	 * message. The outcome is only logged, and nothing is recorded for polling.
	 */
	public static void MF_ShareMessage(String message_json, String strType) {
		
		Log.d("Moderato", "MF_ShareMessage" + message_json);
		MoyoClientMiliao client = MoyoClientMiliao.getInstance();
		
		MoyoListener<MoyoNull> listener = new MoyoListener<MoyoNull>() {

			public void onSuccess(MoyoNull moyoResult) {
               Log.d("Moderato", "MF_ShareMessage success");
			}

			public void onFailure(Failure failure) {
				Log.d("Moderato", "MF_ShareMessage failed" + failure.getMessage());
			}
		};
		
        String message = "";
        String icon = "";
        String title = "";
 
        try{
              JSONObject json = new JSONObject(message_json);
              title = json.getString("title");
              message = json.getString("text");
              // On any JSON error, title and message are cleared, and icon is still "" because
              // image_url is read last.
              icon = json.getString("image_url");
        }catch(JSONException e){
              title = "";
              message = "";
        }
        client.shareMessage(m_this, icon, title , message, listener);
		
	}
	
	public static void MF_GenerateShareImage(String json_data){
		// Only logs its argument; MF_IsCompleteToGenerateShareImage reports 1 and
		// MF_GetShareImageURL returns a fixed string regardless.
		Log.d("Moderato", "MF_ShareMessage" + json_data);
	}
	
	public static int MF_IsCompleteToGenerateShareImage(){
		Log.e("Moderato", "IsCompleteToGenerateShareImage");
		return 1;
	}
	
	public static String MF_GetShareImageURL(){
		Log.e("Moderato", "GetShareImageURL");
		return "java_return_url";
	}
	/**
	 * Forwards the request to JNIHelper.Request with the activity, and the listener only logs.
	 * MF_IsCompleteJNI and MF_GetJNIResult pass the same id and JSON to JNIHelper.IsComplete and
	 * GetResult.
	 */
	public static void MF_RequestJNI(final int JNI_ID,String json_data){
		Log.i("Moderato", String.format("MF_RequestJNI %d %s", JNI_ID, json_data));
		
		JNIHelper.Request(GetAppActivity(), JNI_ID, json_data, new MoyoListener<MoyoResult>() {
			
			@Override
			public void onSuccess(MoyoResult result) {
				Log.i("Moderato", String.format("MF_RequestJNI onSuccess: %d %s",JNI_ID, result.getResult().toString() ));
			}
			
			@Override
			public void onFailure(Failure failure) {
				Log.i("Moderato", String.format("MF_RequestJNI onFailure: %d %s",JNI_ID, failure.getMessage() ));

			}
		});
		
	}
	public static int MF_IsCompleteJNI(int JNI_ID,String json_data){
		Log.i("Moderato", String.format("MF_IsCompleteJNI %d %s", JNI_ID, json_data));
		return JNIHelper.IsComplete(JNI_ID, json_data);
	}
	
	public static String MF_GetJNIResult(int JNI_ID,String json_data){
	Log.i("Moderato", String.format("MF_GetJNIResult %d %s", JNI_ID, json_data));
	return JNIHelper.GetResult(JNI_ID, json_data);
	}
	
	/**
	 * Implemented in the library loaded by the static block. This class calls
	 * nativeOnAddKakaoFriend from both friend-list callbacks, and nativeOnReceiveMyInfo after
	 * login and at the end of the invitable-friend chain.
	 */
	public static native void nativeOnAddKakaoFriend ( String userID, String nickName, String profileNickName, String profileImageURL, boolean isInvitable, boolean isShown );
		
	public static native void nativeOnReceiveMyInfo (  String userID, String nickName, String profileImageURL, boolean isLogin );
	
	public static native void nativeOnSucceedToSendMessage ( );
	
	public static native void nativeOnFailedToReceiveHttpRequest ( int handle );
	public static native void nativeOnReceivedHttpRequest ( int handle, String text, int statusCode );
	public static native void nativeOnReceiveIAPNotifyID ( String notifyID );
	public static native void nativeOnReceivePushToken ( String token );
	public static native void nativeOnCheckedBanner ( int bannerID, int resultCode );
	public static native void nativeOnPressBackButton();
	public static native void nativeOnChangedKakaoTokens ( String accessToken, String refreshToken );
	public static native void nativeOnChangeCouponID ( String couponID );
	
	public static int m_receiveUserInfoCount = 0;
}
