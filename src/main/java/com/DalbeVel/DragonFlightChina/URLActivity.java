package com.DalbeVel.DragonFlightChina;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.DalbeVel.DragonFlightChina.s2.mi.R;

public class URLActivity extends Activity {
	WebView m_webView = null;
	/**
	 * Static, so it must be set before the activity starts; onCreate reads it once, and later
	 * changes don't affect an open page.
	 */
	static String m_url = "";
	static String m_backButtonName = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		Button btn = (Button) findViewById(R.id.btn_close);
		// The label comes from the static field, so it stays blank unless the caller sets it
		// first.
		btn.setText(m_backButtonName);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		m_webView = (WebView) findViewById(R.id.webview);

		m_webView.setInitialScale(1);
		m_webView.getSettings().setJavaScriptEnabled(true);
		// WebView의 줌을 화면에 맞게 조절
		m_webView.getSettings().setLoadWithOverviewMode(true);
		m_webView.getSettings().setUseWideViewPort(true);

		// 웹뷰 외부 스크롤바 제거
		m_webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		m_webView.setScrollbarFadingEnabled(false);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
		// an external browser.
		m_webView.setWebViewClient(new WebViewClient());
		// An empty m_url is loaded as is; no check is made.
		m_webView.loadUrl(m_url);
	}
}
