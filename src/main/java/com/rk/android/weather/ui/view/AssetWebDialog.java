package com.rk.android.weather.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rk.android.weather.R;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ScreenUtil;

public class AssetWebDialog extends Dialog {

    private Context context;

    private WebView webView;
    private WebSettings webSettings;

    private String assetPath;

    /**
     * Set in shouldOverrideUrlLoading and cleared in onPageStarted; it is touched only from the
     * WebView callbacks below.
     */
    private boolean needsReload = false;

    /**
     * assetPath is relative to the assets folder; a null or empty path leaves the WebView blank.
     */
    public AssetWebDialog(Context context, String assetPath) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.assetPath = assetPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.value_des);

        // 根据手机屏幕来决定dialog的大小
        initLayout();

        loadPage();
    }

    private void initLayout() {
        LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent);
        android.view.ViewGroup.LayoutParams params = llContent.getLayoutParams();
        params.width = (ScreenUtil.getScreenWidth(context) * 5 / 6);
        // Integer math, e.g. a height of 1920 gives 1920 * 7 / 10 = 1344.
        params.height = (ScreenUtil.getScreenHeight(context) * 7 / 10);
        llContent.setLayoutParams(params);
        // The WebView is configured here, after setContentView, because findViewById needs the
        // inflated layout.
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.contentWebView);

        webView.setWebViewClient(new AssetWebViewClient());
        webView.setWebChromeClient(new AssetWebChromeClient());

        // 设置WebView背景
        webView.setBackgroundColor(context.getResources().getColor(R.color.white));

        // 设置webView上下滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);

        webSettings = webView.getSettings();
        // LOAD_DEFAULT lets the WebView use its cache under normal HTTP cache rules.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 让webView支持Js方法
        webSettings.setJavaScriptEnabled(true);
        // 让webView支持通过Js打开的新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 关闭缩放按钮
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        // setDisplayZoomControls exists only from API 11, so the call is guarded by the SDK level
        // from NetworkUtils.
        if (NetworkUtils.getSdkVersion() >= 11) {
            webSettings.setDisplayZoomControls(false);
        }

        // 渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // 排版适应屏幕
        webSettings.setUseWideViewPort(true);
    }

    private void loadPage() {
        if (!TextUtils.isEmpty(assetPath)) {
            webView.loadUrl("file:///android_asset/" + assetPath);
        }
    }

    private class AssetWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A start at about:blank after a recorded navigation reloads the asset page. The flag
            // is cleared right away so the reload does not trigger again on the next blank start.
            if (url.equals("about:blank") && needsReload) {
                loadPage();
                needsReload = false;
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Lets images from the network load once each page has finished.
            webSettings.setBlockNetworkImage(false);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.equals("about:blank")) {
                needsReload = true;
            }

            // Returning the default result leaves the WebView to load the URL itself; this
            // override only records that a navigation happened.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class AssetWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
