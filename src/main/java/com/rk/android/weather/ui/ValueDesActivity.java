/*
 * Shows a local HTML page bundled in the app's assets inside a WebView, under a title bar whose
 * back button closes the screen. onCreate configures the WebView first; readIntent then takes the
 * asset-relative path from the launching Intent, and loadPage turns it into a file URL. A missing
 * Intent or an empty path shows an error toast and finishes instead. The page client and the
 * activity share the pendingReload flag: following a link sets it, and the next start of
 * about:blank loads the asset page again and clears it. The back key, the back button and a swipe
 * all close the screen through onSwipeBack.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

/**
 * 说明页面 (ValueDesActivity)
 * 负责加载assets目录下的H5页面
 */
public class ValueDesActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Callers put the asset-relative path under this key; readIntent treats a null or empty value
	 * as an error.
	 */
	public static final String BASE_URL_EXTRA = "base_url"; // assets下的相对路径 
	private String baseUrl;
	
	private WebView webView;    //声明WebView对象
	private WebSettings webSettings;
	private RelativeLayout backLayout;
	private TextView titleView;    //标题View
	/**
	 * Set by shouldOverrideUrlLoading when a real link is followed, and cleared by onPageStarted
	 * once it has reloaded the asset page.
	 */
	private boolean pendingReload = false;    //回到空白页时是否重新加载
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);    //设置标题栏
		setContentView(R.layout.value_des_);
		setupGestureDetector(true);
		findViews();       //初始化控件
		// Must run after findViews, because loadPage uses webView and the page client must already
		// be attached when loading starts.
		readIntent(); //读取传入的页面路径并加载
	}
	
	private void findViews() {
		initTitleBar();    //初始化标题栏
		webView = (WebView)findViewById(R.id.contentWebView);
		webView.setWebViewClient(new ValueDesPageClient());        //设置Web视图
		webView.setWebChromeClient(new ValueDesChromeClient());    //设置Chrome客户端
		webView.setBackgroundColor(getResources().getColor(R.color.white));    //底层背景
		webView.setHorizontalScrollBarEnabled(false);    //水平滚动条不显示
		webView.setVerticalScrollBarEnabled(true);       //垂直滚动条显示
		webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);          //默认缓存
		webSettings.setJavaScriptEnabled(true);                      //可用JS
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //可以自动打开窗口
		webSettings.setSupportZoom(false);                           //不可支持缩放
		webSettings.setBuiltInZoomControls(false);                   //不可使用内置缩放控制
		// setDisplayZoomControls exists only from API level 11, so older devices must skip the
		// call.
		if (NetworkUtils.getSdkVersion() >= 11) {                    //大于等于11，即3.0版本
			webSettings.setDisplayZoomControls(false);
		}
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//更改优先级，高
		webSettings.setDefaultTextEncodingName("utf-8");    //设置默认编码
		webSettings.setUseWideViewPort(true);    //设置是否支持视图窗口
	}
	
	/***
	 * 初始化标题栏
	 * 包括监听”返回“按钮
	 */
	private void initTitleBar() {
		backLayout = (RelativeLayout)findViewById(R.id.rlBack);         //返回按钮，RelativeLayout布局
		backLayout.setOnClickListener(this);                            
		titleView = (TextView)findViewById(R.id.tvTitle); 
		titleView.setText(getString(R.string.str_fan_wei));             //设置标题
	}
	
	/***
	 * 读取上一个页面传过来的页面路径
	 * 路径为空时提示错误并退出
	 */
	private void readIntent() {
		Intent intent = getIntent();    //获取启动本活动的Intent
		if (intent == null) {
			ToastUtils.showToast(getString(R.string.str_data_error), false);    //显示错误提示
			// onSwipeBack finishes the activity, so the screen closes without loading anything.
			onSwipeBack();
		} else {
			baseUrl = intent.getStringExtra(BASE_URL_EXTRA);    //获取页面的相对路径
			if (TextUtils.isEmpty(baseUrl)) {                   //baseUrl是空的
				ToastUtils.showToast(getString(R.string.str_data_error), false);
				onSwipeBack();
			} else {
				loadPage();                       //加载网页
			}
		}
	}
	
	/***
	 * 加载网页
	 */
	private void loadPage() {
		// loadPage is also reached from onPageStarted, so it checks baseUrl itself rather than
		// relying on readIntent's check.
		if (!TextUtils.isEmpty(baseUrl)) {                     // baseUrl不为空
			webView.loadUrl("file:///android_asset/" + baseUrl);//file:///android_asset/表示的是从该应用程序下的asset中获取
		}
	}

	@Override
	public void onSwipeBack() {
		finish(); //退出
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rlBack:
			onSwipeBack();                   //点击返回按钮退出
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the screen at once; WebView history is not consulted here.
		onSwipeBack();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Releases the WebView's resources; the null check covers an activity destroyed before
			// findViews ran.
			webView.destroy();
		}
	}
	
	/***
	 * (ValueDesChromeClient)网页加载客户端
	 */
	private class ValueDesChromeClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}
	
	/***
	 * (ValueDesPageClient)网页加载情况
	 */
	private class ValueDesPageClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The flag is cleared only after loadPage starts the asset load, so a plain
			// about:blank load without a prior link does nothing.
			if (url.equals("about:blank") && pendingReload) {
				loadPage();
				pendingReload = false;
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webSettings.setBlockNetworkImage(false);    //页面加载完成，允许加载图片
			super.onPageFinished(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {    //该方法在用户“点击”一个连接（hyperlink）时调用
			// about:blank is excluded so that navigating to the blank page cannot arm a reload of
			// itself.
			if (!url.equals("about:blank")) {
				pendingReload = true;
			}
			// The default WebViewClient returns false, so the WebView loads the link itself.
			return super.shouldOverrideUrlLoading(view, url);
		}
		
	}
	
}
