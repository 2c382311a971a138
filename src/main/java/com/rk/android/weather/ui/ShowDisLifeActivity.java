/*
 * Shows a single web page chosen by the launching intent's extras, and lets the user share life
 * articles through the social SDK. readIntent checks, in fixed order, the site mn, a plain url,
 * the site message id, the ad id and finally a serialized DiscoveryLife. The first one present
 * sets the title and the page. Every other page's address is built from a Server row looked up by
 * a ServiceConfig property name, and nothing loads if that row is missing. DetailWebViewClient
 * shows progress while loading, restores the title afterwards and reloads the life page in one
 * case.
 */
package com.rk.android.weather.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.ServiceConfig;
import com.rk.android.weather.db.ServerDBUtil;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.entity.Server;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShowDisLifeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the serialized DiscoveryLife, read only when none of the other extras
	 * is set.
	 */
	public static final String EXTRA_ENTITY = "entity_key";

	private RelativeLayout backLayout;

	private TextView titleView;

	private ProgressBar progressBar;

	private WebView webView;

	private RelativeLayout operateLayout;

	private ImageView operateIcon;

	private WebSettings webSettings;

	/**
	 * Non-null only on the life-article path; it enables sharing and guards the about:blank
	 * reload.
	 */
	private DiscoveryLife lifeEntity;
	
	private String siteMn;
	
	private String siteMsgId;
	
	private String url;
	
	/**
	 * -1 marks an absent ad id, matching the default passed to getLongExtra.
	 */
	private long adId;

	/**
	 * Set when the page follows a link other than about:blank, and cleared once the life page has
	 * been reloaded in onPageStarted.
	 */
	private boolean pendingReload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.show_dis_life);
		setupGestureDetector(true);
		findViews();
		readIntent();
		setupShare();
	}

	private void findViews() {
		initTitleBar();
		webView = (WebView) findViewById(R.id.contentWebView);
		initWebView();
	}

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		progressBar = (ProgressBar) findViewById(R.id.titleProgress);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Called only on the life-article path, so other pages have no share button and no rlOperate
	 * listener.
	 */
	private void showShareButton() {
		operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);
		operateLayout.setOnClickListener(this);
		operateLayout.setVisibility(View.VISIBLE);
		operateIcon = (ImageView) findViewById(R.id.ivOperate);
		operateIcon.setImageResource(R.drawable.btn_share);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.setWebViewClient(new DetailWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		webView.setBackgroundColor(getResources().getColor(R.color.white));
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);
		webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// JavaScript and script-opened windows are enabled for loaded pages; all zooming is turned
		// off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		// setDisplayZoomControls exists only from API level 11, so older devices skip it.
		if (NetworkUtils.getSdkVersion() >= 11) {
			webSettings.setDisplayZoomControls(false);
		}
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDefaultTextEncodingName("utf-8");
		// A wide viewport with overview mode lays pages out at their declared width and scales
		// them to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
	}

	private void readIntent() {
		Intent intent = getIntent();
		// A missing intent, like a life entity without an id further down, shows a data-error
		// toast and closes the screen at once.
		if(intent == null) {
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			onSwipeBack();
		} else {
			siteMn = intent.getStringExtra("siteMn");
			siteMsgId = intent.getStringExtra("siteMsgId");
			url = intent.getStringExtra("url");
			adId = intent.getLongExtra("adId", -1);
			// These checks set precedence when several extras are present; for example, siteMn and
			// adId together load the site page.
			if(!TextUtils.isEmpty(siteMn)) {
				titleView.setText("站点详情");
				loadSitePage();
			} else if(!TextUtils.isEmpty(url)) {
				titleView.setText("示例天气");
				loadUrl(url);
			} else if(!TextUtils.isEmpty(siteMsgId)) {
				titleView.setText("站点推广");
				loadSiteMessagePage();
			} else if(adId != -1) {
				titleView.setText("站点广告");
				loadSiteAdPage();
			} else {
				// This fallback needs a DiscoveryLife with a non-empty id, since that id ends the
				// life page address.
				lifeEntity = (DiscoveryLife) intent.getSerializableExtra(EXTRA_ENTITY);
				if (lifeEntity != null && !TextUtils.isEmpty(lifeEntity.getId())) {
					showShareButton();
					titleView.setText(lifeEntity.getTitle());
					loadLifePage();
				} else {
					ToastUtils.showToast(getString(R.string.str_data_error), false);
					onSwipeBack();
				}
			}
		}
	}
	
	private void loadUrl(String url) {
		webView.loadUrl(url);
	}

	private void loadLifePage() {
		ServerDBUtil util = new ServerDBUtil(getContentResolver());
		Server server = util.getServer(ServiceConfig.getProperty("life_url"));
		if (server != null) {
			
			
			webView.loadUrl("http://" + server.getIp() + ":" + server.getPort() + server.getNameSpace()
					+ lifeEntity.getId());
		}
	}
	
	private void loadSitePage() {
		ServerDBUtil util = new ServerDBUtil(getContentResolver());
		Server server = util.getServer(ServiceConfig.getProperty("site_url"));
		if (server != null) {
			// Same address scheme as loadLifePage, using the site_url server entry with the site
			// mn as the last part.
			webView.loadUrl("http://" + server.getIp() + ":" + server.getPort() + server.getNameSpace()
					+ siteMn);
		}
	}
	
	private void loadSiteMessagePage() {
		ServerDBUtil util = new ServerDBUtil(getContentResolver());
		Server server = util.getServer(ServiceConfig.getProperty("site_message_url"));
		if (server != null) {
			webView.loadUrl("http://" + server.getIp() + ":" + server.getPort() + server.getNameSpace()
					+ siteMsgId);
		}
	}
	
	private void loadSiteAdPage() {
		ServerDBUtil util = new ServerDBUtil(getContentResolver());
		Server server = util.getServer(ServiceConfig.getProperty("site_ad_url"));
		if (server != null) {
			webView.loadUrl("http://" + server.getIp() + ":" + server.getPort() + server.getNameSpace()
					+ adId);
		}
	}

	private void share() {
		// prepareShareContent runs just before the share panel opens, so every target url is the
		// page shown at that moment.
		if (socialService != null && webView != null) {
			prepareShareContent();
			socialService.openShare(this, false);
		}
	}

	private void prepareShareContent() {
		if (lifeEntity != null) {
			UMImage urlImage = null;
			// The logo is optional; without it, no image is attached to any of the shares.
			if (!TextUtils.isEmpty(lifeEntity.getLogoUrl())) {
				urlImage = new UMImage(this, lifeEntity.getLogoUrl());
			}
			socialService.setShareContent(lifeEntity.getDescription());
			if (urlImage != null) {
				socialService.setShareMedia(urlImage);
			}

			// WeChat, Moments, QQ and QZone each get their own content object with the same title,
			// description, current url and optional logo.
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setTitle(lifeEntity.getTitle());
			weixinContent.setShareContent(lifeEntity.getDescription());
			weixinContent.setTargetUrl(webView.getUrl());
			if (urlImage != null) {
				weixinContent.setShareMedia(urlImage);
			}
			socialService.setShareMedia(weixinContent);
			// 设置朋友圈分享内容
			CircleShareContent circleShareContent = new CircleShareContent();
			circleShareContent.setTitle(lifeEntity.getTitle());
			circleShareContent.setShareContent(lifeEntity.getDescription());
			circleShareContent.setTargetUrl(webView.getUrl());
			if (urlImage != null) {
				circleShareContent.setShareMedia(urlImage);
			}
			socialService.setShareMedia(circleShareContent);
			// 设置QQ分享内容
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setTitle(lifeEntity.getTitle());
			qqShareContent.setShareContent(lifeEntity.getDescription());
			qqShareContent.setTargetUrl(webView.getUrl());
			if (urlImage != null) {
				qqShareContent.setShareMedia(urlImage);
			}
			socialService.setShareMedia(qqShareContent);
			// 设置QQ空间分享内容
			QZoneShareContent zoneShareContent = new QZoneShareContent();
			zoneShareContent.setTitle(lifeEntity.getTitle());
			zoneShareContent.setShareContent(lifeEntity.getDescription());
			zoneShareContent.setTargetUrl(webView.getUrl());
			if (urlImage != null) {
				zoneShareContent.setShareMedia(urlImage);
			}
			socialService.setShareMedia(zoneShareContent);
		}
	}

	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);			
	}

	/**
	 * 使activity能够接收手机返回键的处理
	 * 
	 * @param keyCode
	 * 
	 * @param event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only when there is none left does the key fall
		// through to the inherited handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			onSwipeBack();
			break;
		case R.id.rlOperate:
			share();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webView != null) {
			webView.destroy();
		}
	}
	
	private class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

	}

	private class DetailWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			titleView.setText(getString(R.string.str_loading_data));
			progressBar.setVisibility(View.VISIBLE);
			// Once a link has been followed and about:blank starts loading, the life page is
			// loaded again and the flag is cleared, so this happens once per followed link.
			if(url.equals("about:blank") && pendingReload && lifeEntity != null) {
				loadLifePage();
				pendingReload = false;
			}
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Allows network images once each page has finished.
			webSettings.setBlockNetworkImage(false);
			// These checks run in order and the last match wins, whereas readIntent uses the
			// first. With several extras set, the title can differ from the page; siteMn plus adId
			// ends with the ad title here.
			if (lifeEntity != null) {
				titleView.setText(lifeEntity.getTitle());
			}
			if(!TextUtils.isEmpty(siteMn)) {
				titleView.setText("站点详情");
			}
			if(!TextUtils.isEmpty(ShowDisLifeActivity.this.url)) {
				titleView.setText("示例天气");
			}
			if(!TextUtils.isEmpty(siteMsgId)) {
				titleView.setText("站点推广");
			}
			if(adId != -1) {
				titleView.setText("站点广告");
			}
			progressBar.setVisibility(View.GONE);			
			super.onPageFinished(view, url);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any link other than about:blank arms pendingReload; the default client's return
			// value lets the WebView load the link itself.
			if(!url.equals("about:blank")) {
				pendingReload = true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

}
