/*
 * Shows the version notes as a remote web page in a WebView, built from a server entry stored in
 * the local database plus the installed version code. onCreate sets up the title bar, the progress
 * bar and the WebView before loadPage runs. While any page loads, the page client swaps the title
 * for a loading text and shows the progress bar; when the load finishes, it restores both. The
 * client shares pendingReload with the activity: after a link was followed, the next start of
 * about:blank reloads the version page. The back key first steps back through WebView history and
 * closes the screen only when there is none.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.ServiceConfig;
import com.rk.android.weather.db.ServerDBUtil;
import com.rk.android.weather.entity.Server;
import com.rk.android.weather.util.NetworkUtils;

/**
 * 版本说明页面 (VersionDesActivity)
 */
public class VersionDesActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private WebSettings webSettings;
	private RelativeLayout backLayout;
	/**
	 * Starts hidden; onPageStarted shows it and onPageFinished hides it again.
	 */
	private ProgressBar progressBar;    //标题栏进度条，页面加载时显示
	private TextView titleView;
	/**
	 * Set when a link other than about:blank is followed, and cleared once onPageStarted has
	 * reloaded the version page.
	 */
	private boolean pendingReload = false; //回到空白页时是否重新加载
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);//设置标题栏背景
		setContentView(R.layout.version_des);//设置活动的布局
		setupGestureDetector(true);    
		// Views must be found and the WebView configured before loadPage loads the
		// URL.
		findViews();
		loadPage();
	}
	
	private void findViews() {
		initTitleBar();				           //初始化标题栏
		webView = (WebView)findViewById(R.id.contentWebView);
		setupWebView();                  //设置WebView
	}
	
	/***
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		backLayout = (RelativeLayout)findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);              //返回按钮点击监听
		titleView = (TextView)findViewById(R.id.tvTitle); // 标题控件
		titleView.setText(getString(R.string.str_version_des));
		progressBar = (ProgressBar)findViewById(R.id.titleProgress);
		progressBar.setVisibility(View.GONE);             //标题进度条隐藏
	}
	
	/***
	 * 设置WebView及其页面配置
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		webView.setWebViewClient(new VersionDesPageClient());
		webView.setWebChromeClient(new VersionDesChromeClient());
		webView.setBackgroundColor(getResources().getColor(R.color.white));
		webView.setHorizontalScrollBarEnabled(false);//水平滚动条不显示
		webView.setVerticalScrollBarEnabled(true);//垂直滚动条显示
		webSettings = webView.getSettings();         //页面设置,相当于网页呈现的配置
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存
		webSettings.setJavaScriptEnabled(true);                      //可用JS
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //可以自动打开窗口
		webSettings.setSupportZoom(false);                           //不可支持缩放
		webSettings.setBuiltInZoomControls(false);                   //不可使用内置缩放控制
		if (NetworkUtils.getSdkVersion() >= 11) {                    //大于等于11，即3.0版本
			webSettings.setDisplayZoomControls(false);
		}
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//更改优先级，高
		webSettings.setDefaultTextEncodingName("utf-8");//设置默认编码
		webSettings.setUseWideViewPort(true);//设置是否支持视图窗口
		// Together with the wide viewport, this starts pages zoomed out to the screen width.
		webSettings.setLoadWithOverviewMode(true);//页面缩放至适应屏幕宽度
	}

	/***
	 * 加载URL资源
	 * 从ServerDBUtil中读取服务器地址
	 */
	private void loadPage() {
		Server server = new ServerDBUtil(getContentResolver()).getServer(
				ServiceConfig.getProperty("version_des_url"));
		if (server != null) {
			webView.loadUrl("http://" + server.getIp() + ":" + server.getPort()
					+ server.getNameSpace() + NetworkUtils.getAppVersionCode(getPackageName()));
		} // 加载url，地址末尾附加应用版本号
	}

	/**
	 * 结束当前页面，并播放退出动画
	 */
	@Override
	public void onSwipeBack() {
		finish(); //退出
		overridePendingTransition(R.anim.no_move, R.anim.right_out);//退出动画
	}
	
	/**
	 * 按返回键时网页可以后退则后退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only intercepts back when there is history. Otherwise super handles the key, which ends
		// in onBackPressed and closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// 表示按返回键 ，浏览器的回退页面
			webView.goBack(); // 后退到上一个页面
			// Consuming the event keeps onBackPressed from also closing the activity after the
			// WebView steps back.
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.rlBack:        //点击返回按钮退出
			onSwipeBack();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Reached only when onKeyDown did not consume the back key, so it always closes the
		// screen.
		onSwipeBack();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// The null check covers an activity destroyed before findViews assigned the WebView.
			webView.destroy();//关闭窗口的时候，需要销毁webView
		}
	}
	
	/**
	 * 网页加载客户端
	 */
	private class VersionDesChromeClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);//父类的方法
		}
		
	}
	
	/**
	 * 负责处理Web视图各种客户端事件,信息更新类
	 */
	private class VersionDesPageClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Runs for every page start, including about:blank, so the title shows the loading
			// text until onPageFinished restores it.
			titleView.setText(getString(R.string.str_loading_data)); //数据加载。
			progressBar.setVisibility(View.VISIBLE);                 //进度条动态显示
			if (url.equals("about:blank") && pendingReload) {        //回到空白页，需要重新加载
				// Queries the database again, so a changed server entry takes effect on reload.
				loadPage();                            //重新加载URL
				pendingReload = false;
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {//信息加载完成
			// Runs for every finished page.
			webSettings.setBlockNetworkImage(false);
			titleView.setText(getString(R.string.str_version_des));  //恢复标题
			progressBar.setVisibility(View.GONE);                    //进度条不再出现
			super.onPageFinished(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {//点击链接时调用
			// about:blank is excluded so that a blank navigation cannot trigger a reload of
			// itself.
			if (!url.equals("about:blank")) {
				pendingReload = true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
		
	}
}
