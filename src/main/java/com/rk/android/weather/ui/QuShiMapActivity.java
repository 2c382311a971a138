/*
 * Shows a fixed remote map page in a full-screen WebView with JavaScript, zoom and a wide viewport
 * enabled. MapWebViewClient records link navigations in needsReload and, when about:blank later
 * starts loading, reloads the map page once. The back key first steps back through the WebView's
 * history and only finishes the screen when there is none. The WebView is destroyed with the
 * screen.
 */
package com.rk.android.weather.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rk.android.weather.R;
import com.rk.android.weather.util.NetworkUtils;

public class QuShiMapActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private WebView webView;
	private WebSettings webSettings;

	/**
	 * Set when a link navigation leads anywhere other than about:blank; consumed and cleared when
	 * about:blank starts loading.
	 */
	private boolean needsReload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qs_map);

		setupGestureDetector(true);

		initStatusBar();

		initViews();
		loadMapUrl();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.llBackLayout);
		backLayout.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.contentWebView);
		initWebView();
	}

	/**
	 * Built-in zoom keeps pinch zooming while the on-screen buttons are hidden.
	 * setDisplayZoomControls exists only from API 11, hence the version check. The wide viewport
	 * and overview mode make the page fit the screen width.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		webView.setWebViewClient(new MapWebViewClient());
		webView.setWebChromeClient(new MapChromeClient());

		webView.setBackgroundColor(getResources().getColor(R.color.white));
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);

		// 设置WebView属性，能够执行Javascript脚本
		webSettings = webView.getSettings();

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		if (NetworkUtils.getSdkVersion() >= 11) {
			webSettings.setDisplayZoomControls(false);
		}
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setUseWideViewPort(true); // 关键点
		webSettings.setLoadWithOverviewMode(true);

	}

	private void loadMapUrl() {
		webView.loadUrl("http://www.aqiapp.com/map/slide.html");
	}

	private class MapWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// The flag is cleared after the reload is requested, so a later about:blank reloads
			// only if another link navigation has happened.
			if (url.equals("about:blank")) {
				if (needsReload) {
					loadMapUrl();
					needsReload = false;
				}
			}

			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Network images are allowed again once the page has finished loading.
			webSettings.setBlockNetworkImage(false);
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (!url.equals("about:blank")) {
				needsReload = true;
			}

			// The default returns false, so the WebView still loads the link itself; this override
			// only records it.
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	/**
	 * Progress goes to the default handling; no indicator is updated.
	 */
	private class MapChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

	}

	/**
	 * Finishes with no exit animation, unlike the other screens.
	 */
	@Override
	public void onSwipeBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, back goes back in the WebView. Only with no history does the
		// key reach super, which leads to onBackPressed and finish.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.llBackLayout:
			onSwipeBack();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}

	/**
	 * The WebView is released after super.onDestroy, and only if it was found.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (webView != null) {
			webView.destroy();
		}
	}

}
