/*
 * Shows a station's web page in a WebView with JavaScript enabled. The page URL is built from a
 * server record found by the "site_url" config key, with the "siteMn" extra appended. Only the
 * back button closes the screen, and the WebView is destroyed with the activity.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.ServiceConfig;
import com.rk.android.weather.db.ServerDBUtil;
import com.rk.android.weather.entity.Server;

public class LifeStationDeatilDialogActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private ImageView moreButton;
	private TextView viewCountView;
	private TextView favoriteCountView;
	private TextView linkView;
	private WebView webView;
	
	private Intent intent;
	private String siteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_dialog);
		initViews();
		loadSite();
		// loadSite must run after initViews, because it uses the WebView.
		initListeners();
	}

	private void initViews() {
		backButton = (ImageView) this.findViewById(R.id.back);
		moreButton = (ImageView) this.findViewById(R.id.more);
		viewCountView = (TextView) this.findViewById(R.id.liulanshu);
		favoriteCountView = (TextView) this.findViewById(R.id.shoucangshu);
		linkView = (TextView) this.findViewById(R.id.link);

		webView = (WebView) findViewById(R.id.site_web);
		webView.getSettings().setJavaScriptEnabled(true); 
	}
	
	private void loadSite(){
		intent = getIntent();
		if(intent!=null){
			siteCode = intent.getStringExtra("siteMn");
			webView.setWebViewClient(new LifeStationWebViewClient(this));
			Server server = new ServerDBUtil(getContentResolver()).getServer(ServiceConfig.getProperty("site_url"));
			if(server!=null){
				String url = "http://"+server.getIp()+":"+server.getPort()+server.getNameSpace()+siteCode;
				webView.loadUrl(url);
			}	
		}
	}
	
	private void initListeners() {
		backButton.setOnClickListener(this);
		favoriteCountView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Destroying the WebView here releases its resources together with the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webView!=null){
			webView.destroy();
		}	
	}
}
