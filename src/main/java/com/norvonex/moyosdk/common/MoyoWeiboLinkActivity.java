/*
 * Shows a full-screen WebView that loads the server's api/weibo_link page with the current token's
 * Authorization header, and reports the outcome through MoyoOAuthClient.sinaWeiboBindCallback when
 * the activity finishes. onCreate sets the orientation from MoyoConfig, builds the layout and
 * starts the load. The inner WebViewClient re-sends the header on navigations to the Moyo host and
 * closes the activity once a page with path /auth/sdkreturn on that host starts. The client
 * callbacks and finish() share the done flag and mFailure: a malformed URL records
 * NATIVE_EXCEPTION, and any other exit short of the return path becomes USER_CANCELLED.
 */
package com.norvonex.moyosdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class MoyoWeiboLinkActivity extends Activity
{
    private WebView mainWebView;
    /**
     * Set only when the page reaches the return path; finish() treats every other exit without a
     * failure as a user cancel.
     */
    private boolean done = false;
    /**
     * Holds only the Authorization header; the WebViewClient reuses this same map so later
     * navigations to the Moyo host keep the token.
     */
    HashMap<String, String> extraHeaders;
    /**
     * Null until a failure is recorded; because finish() fills it with a cancel when done is
     * false, the bind callback receives null only after the return path was reached.
     */
    private Failure mFailure = null;
    
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	MoyoConfig config = MoyoConfig.getInitConfig();
    	// Orientation follows the init config's landscape flag, so the page is laid out once in
    	// the intended direction.
    	this.setRequestedOrientation(config.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	// Has to run before setContentView below, since Android rejects window feature requests
    	// once content has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	RelativeLayout layout = new RelativeLayout(this);
    	LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	layout.setLayoutParams(lp);
    	layout.setGravity(Gravity.CENTER_VERTICAL);

    	mainWebView = new WebView(this);
    	mainWebView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	layout.addView(mainWebView);
    	
    	setContentView(layout);

    	String url = MoyoConstants.MOYO_BASEURL + "api/weibo_link";
    	mainWebView.getSettings().setJavaScriptEnabled(true);
    	// Lets the page's viewport meta tag decide the layout width instead of the default WebView
    	// width.
    	mainWebView.getSettings().setUseWideViewPort(true);
    	
    	extraHeaders = new HashMap<String, String>();
    	MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        Token token = client.getToken();
        String auth = token.getAuthorization();
        extraHeaders.put("Authorization", auth);
    	// The header goes only with this first request; later requests get it through
    	// shouldOverrideUrlLoading.
    	mainWebView.loadUrl(url, extraHeaders);
    	mainWebView.setWebViewClient(new MoyoWebViewClient());
    	mainWebView.setWebChromeClient(new MoyoWebChromeClient());
    }
    
    @Override
    public void finish() {
    	// Any exit without reaching the return path or a failure, such as a back press, is reported
    	// as USER_CANCELLED.
    	if (!done && mFailure == null) {
    		mFailure = new Failure(FailureType.USER_CANCELLED, "user canceled");
    	}
    	MoyoOAuthClient client = MoyoOAuthClient.getInstance();
    	// Runs on every close path, including the one started from onPageStarted, so the client
    	// always hears exactly what mFailure held at that moment.
    	client.sinaWeiboBindCallback(mFailure);
    	super.finish();
    }

    private class MoyoWebChromeClient extends WebChromeClient {
    }

    private class MoyoWebViewClient extends WebViewClient {
    	
    	@Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    		// Returning true below means the WebView never loads a URL on its own, so every
    		// navigation goes through one of these loadUrl calls, and only same-host,
    		// same-protocol URLs carry the Authorization header.
    		if (isMoyoUrl(url)) {
    			webView.loadUrl(url, extraHeaders);
    		}
    		else {
    			webView.loadUrl(url);
    		}
			return true;
    	}

    	/**
    	 * Host and protocol are compared case-insensitively, while port and path are ignored: with
    	 * an https base on host A, HTTPS on host A matches but http on host A does not. An
    	 * unparsable URL counts as not Moyo.
    	 */
    	private boolean isMoyoUrl(String url) {
    		try {
    			URL target = new URL(url);
    			URL base = new URL(MoyoConstants.MOYO_BASEURL);
    			return base.getHost().equalsIgnoreCase(target.getHost())
    					&& base.getProtocol().equalsIgnoreCase(target.getProtocol());
    		}
    		catch (MalformedURLException e) {
    			return false;
    		}
    	}
    	
    	@Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Cancelling stops the page whose certificate failed; no failure is recorded, so the
            // activity stays open until the user leaves.
            handler.cancel();
        }
    	
    	@Override
        /**
         * Notify the host application that a page has started loading.
         * 
         * @param view          The webview initiating the callback.
         * @param url           The url of the page.
         * @param favicon       A Bitmap containing the page's favicon
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("MoyoSDK", "webview loaded url: " + url);
            try {
            	URL currentUrl = new URL(url);
            	URL moyoBaseUrl = new URL(MoyoConstants.MOYO_BASEURL);
            	// Unlike isMoyoUrl, this host match is case-sensitive and ignores the protocol.
            	if (moyoBaseUrl.getHost().equals(currentUrl.getHost())) {
            		if (currentUrl.getPath().equals("/auth/sdkreturn")) {
            			// done is set before finish() so finish does not replace the success with
            			// a user cancel.
            			done = true;
            			finish();	            	
            		}
            	}
            	// For Android API level less than 11, reload Moyo pages with ret=true appended
            	if (Build.VERSION.SDK_INT < 11 && moyoBaseUrl.getHost().equals(currentUrl.getHost()) && !url.contains("ret=true")) {
        			// Example: a path ending in /p becomes /p?ret=true, and /p?a=1 becomes
        			// /p?a=1&ret=true; the contains check on the if keeps the reloaded page from
        			// being reloaded again.
        			url = url + (url.contains("?") ? "&ret=true" : "?ret=true");
            		view.loadUrl(url, extraHeaders);
            	}
            }
            catch (MalformedURLException e) {
            	e.printStackTrace();
            	// Any URL that java.net.URL cannot parse ends the flow here as NATIVE_EXCEPTION,
            	// and so does an unparsable base URL constant.
            	mFailure = new Failure(FailureType.NATIVE_EXCEPTION, "malformed url exception thrown while browsing web");
            	finish();
            }

        }
    }
    

}
