/*
 * Shows a URL in a full-screen web view with a bottom bar holding a checkbox and a close button. A
 * caller first runs OpenURLByPopup, which stores the texts and URL in static fields and starts
 * this activity; onCreate then builds the layout in code and loads that URL. Native hooks fire on
 * creation and on destruction. When the close button is pressed with the checkbox ticked, the URL
 * is also passed to native code before the activity finishes.
 */
package com.DalbeVel.NFCommon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

public class PopupURLActivity extends Activity{
	WebView m_webView=null;
	/**
	 * Static fields carry the setup from OpenURLByPopup to onCreate, so they must be set before
	 * the activity starts; a second call overwrites them for any instance still open.
	 */
	static String m_url="";
	static String m_backButtonName="";
	static String m_checkboxName="";
	static String m_mainPackageName="";
    static Activity m_mainActivity;
    CheckBox m_checkBox;
    
	static public native void nativeOnIgnoreCommonPopup(String url);
	static public native void nativeOnURLPopupCreate();
	static public native void nativeOnURLPopupDestroy();
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Log.d("Moderato", "OpenURLByPopup onCreate");
		RelativeLayout rl = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Converts 40 dp to pixels for the bottom bar height, for example 80 px on a screen with
		// density 2.0.
		int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		
		RelativeLayout subrl = new RelativeLayout(this);
		RelativeLayout.LayoutParams subrlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, px);
		subrlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		subrlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		subrlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		subrl.setLayoutParams(subrlp);
		// The web view's ABOVE rule refers to this same id, so changing one means changing both.
		subrl.setId(10000);//고유 ID부여
		
		RelativeLayout.LayoutParams checkboxlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		CheckBox checkbox=new CheckBox(this);
		checkbox.setText(m_checkboxName);
		subrl.addView(checkbox,checkboxlp);
		// Kept in a field so the click handler can read its checked state.
		m_checkBox=checkbox;
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		Button button = new Button(this);
		button.setText(m_backButtonName);
		subrl.addView(button, lp);
		button.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Only a ticked checkbox reports the URL to native code; the activity finishes
					// either way.
					if(m_checkBox.isChecked()){
						Log.i("Moderato","call onIgnorepopup");
						Log.i("Moderato","Ignore URL is"+m_url);
						
						//method to call native function
						nativeOnIgnoreCommonPopup(m_url);
					}
					else{
						Log.i("Moderato","not checked");
					}
					finish();
				}
			}
		);
		rl.addView(subrl, subrlp);
		

		
		WebView webview = new WebView(this);
		RelativeLayout.LayoutParams lpforwebview = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpforwebview.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lpforwebview.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lpforwebview.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lpforwebview.addRule(RelativeLayout.ABOVE, 10000);//웹뷰를 subrl 위에 배치
		webview.setLayoutParams(lpforwebview);
		rl.addView(webview);
		setContentView(rl, rlp);
		
		//method to call native function
		nativeOnURLPopupCreate();



			
		// Scale 1 together with overview mode and a wide viewport makes the page start zoomed out
		// to fit the view's width.
		m_webView = webview;
		//팝업창 크기 제한
		m_webView.setInitialScale(1);
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.getSettings().setLoadWithOverviewMode(true);
		m_webView.getSettings().setUseWideViewPort(true);
		m_webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		m_webView.setScrollbarFadingEnabled(false);
		// A plain WebViewClient keeps followed links inside this web view instead of handing them
		// to another app.
		m_webView.setWebViewClient(new WebViewClient());
		m_webView.loadUrl(m_url);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the web view before the native destroy hook runs; m_mainActivity is cleared so the
		// static field no longer holds the caller.
		m_webView.destroy();
		m_mainActivity=null;
		
		//method to release native function
		nativeOnURLPopupDestroy();
	}
	public static void OpenURLByPopup(Activity mainActivity, String nomoretodaytext, String closetext, String url){
		m_mainActivity=mainActivity;
		m_mainPackageName=mainActivity.getPackageName();
		m_backButtonName=closetext;
		m_checkboxName=nomoretodaytext;
		m_url=url;
	    Intent intent = new Intent(m_mainActivity, PopupURLActivity.class);
	    m_mainActivity.startActivity(intent);
	}
}
