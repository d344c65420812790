/*
 * Shows the server's login page in a full-screen WebView and hands its outcome back to the caller
 * through setResult. onCreate reads the orientation and app id from the shared config and the base
 * URL from MoyoConstants, builds the layout, and loads one of two login URLs. The inner
 * WebViewClient watches each page start. When a page on the base host reaches the return path, it
 * parses the query, stores the code or error in the activity's fields, and calls finish. The
 * overridden finish turns those fields into the result intent.
 */
package com.norvonex.moyosdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Runs the login page in a WebView. It finishes with RESULT_OK and a "code" extra once a page on
 * the base URL host reaches /auth/sdkreturn with a code. Otherwise it finishes with RESULT_CANCELED
 * and an "error" extra.
 */
public class MoyoLoginActivity extends Activity {

    private WebView mainWebView;

    /**
     * Result state shared by both inner clients and finish(). mError starts as "unknown" so that a
     * finish with no recorded reason still carries an error string.
     */
    private boolean mResult = false;
    private String mCode;
    private String mError = "unknown";

    /**
     * Set once the return URL has been handled, so a later window close doesn't overwrite the
     * outcome with a cancel.
     */
    private boolean done;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 设置横屏或竖屏
        MoyoConfig config = MoyoConfig.getInitConfig();

        int orientation = config.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.setRequestedOrientation(orientation);

        // requestWindowFeature has to run before setContentView, which is why it comes before the
        // layout is built.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER_VERTICAL);

        mainWebView = new WebView(this);
        mainWebView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(mainWebView);
        setContentView(layout);

        // WebView设置
        WebSettings settings = mainWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);

        // 是否使用微博登录
        boolean isUsingWeibo = this.getIntent().getBooleanExtra("weibo", false);

        MoyoOAuthClient client = MoyoOAuthClient.getInstance();
        int clientId = client.getConfig().getAppId();

        // The intent's boolean extra defaults to false, so a caller that doesn't set it gets the
        // plain login page.
        if (isUsingWeibo) {
            // Both URLs pass the app id as client_id and the same relative redirect_uri. They
            // differ in path and in the extra action=join parameter.
            String url = MoyoConstants.MOYO_BASEURL
                    + "auth/redirect/weibo?action=join&response_type=code&client_id="
                    + clientId + "&redirect_uri=/auth/sdkreturn";
            mainWebView.loadUrl(url);
        } else {
            String url = MoyoConstants.MOYO_BASEURL
                    + "auth/login?response_type=code&client_id=" + clientId
                    + "&redirect_uri=/auth/sdkreturn";
            mainWebView.loadUrl(url);
        }

        mainWebView.setWebViewClient(new MoyoWebViewClient());
        mainWebView.setWebChromeClient(new MoyoWebChromeClient());
    }

    @Override
    public void finish() {
        // On success the intent carries only "code", and on failure only "error".
        Intent result = new Intent();
        if (mResult) {
            result.putExtra("code", mCode);
            setResult(RESULT_OK, result);
        } else {
            result.putExtra("error", mError);
            setResult(RESULT_CANCELED, result);
        }
        super.finish();
    }

    private class MoyoWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            // Any SSL error cancels the load instead of proceeding, so that page never reaches the
            // return path.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap Favicon) {
            Log.d(MoyoConstants.LOGGING_TAG, "webview loaded url: " + url);

            try {
                URL currentUrl = new URL(url);
                URL moyoBaseUrl = new URL(MoyoConstants.MOYO_BASEURL);

                // Only the hosts are compared, so the same host under another scheme or port still
                // matches.
                if (moyoBaseUrl.getHost().equals(currentUrl.getHost())) {
                    // The path must match exactly. A trailing slash or an extra segment means no
                    // match, and the page just loads on.
                    if (currentUrl.getPath().equals("/auth/sdkreturn")) {

                        String rawQueryString = currentUrl.getQuery();
                        // 此处的hashMap用于保存页面截取到的param解析后的key-value键值对
                        HashMap<String, String> query = new HashMap<String, String>(
                                10);
                        // A URL with no query gives no pairs, and a pair without "=" an empty
                        // value. A value containing "=" keeps only the text before the second "=".
                        String[] pairs = rawQueryString == null ? new String[0] : rawQueryString.split("&");
                        for (String pair : pairs) {
                            String[] split = pair.split("=");
                            String key = split[0];
                            String value = split.length > 1 ? URLDecoder.decode(split[1], "UTF-8") : "";
                            query.put(key, value);
                        }

                        // Without a "code" key the login failed, and the "error" value, if any,
                        // is reported.
                        String code = query.get("code");

                        // For example, the query "code=ab%2Bc&state=1" gives mCode "ab+c" and
                        // RESULT_OK. "error=denied" gives mError "denied", and an empty query
                        // gives "no code returned".
                        mResult = code != null;
                        mCode = code;
                        if (code == null) {
                            mError = query.containsKey("error") ? query.get("error") : "no code returned";
                        }
                        // done is set before finish() so the close handler can tell a handled
                        // return from a user cancel.
                        done = true;
                        MoyoLoginActivity.this.finish();
                    }
                }
            } catch (Exception e) {
                // A malformed page or base URL, or a bad percent escape in a value, lands here.
                // The error is recorded, but the activity does not finish.
                e.printStackTrace();
                mError = "exception thrown";
            }
        }
    }

    private class MoyoWebChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            // Changes mError only when no return URL was handled, and leaves mResult untouched.
            if (!done) {
                mError = "user canceled";
            }
            super.onCloseWindow(window);
        }
    }

}
