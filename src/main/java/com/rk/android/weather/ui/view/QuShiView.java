/*
 * Shows a ranking list and an embedded web map in one layout, and fills both from the network once
 * initialize is called with an activity. Ranking pages are fetched by RankLoadTask on a shared
 * executor, which is handed a QuShiHandler built around this view. showData, appendData, loadMore
 * and showEmptyMessage are package-private entry points for changing the list, and page and
 * loading track paging. A tip area shows a loading or empty state and also works as a retry
 * button, while a list footer offers further pages. handleBack lets the host send the back key
 * into the web view's history first.
 */
package com.rk.android.weather.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.RankAdapter;
import com.rk.android.weather.entity.RankView;
import com.rk.android.weather.task.RankLoadTask;
import com.rk.android.weather.ui.QuShiMapActivity;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class QuShiView extends LinearLayout implements View.OnClickListener {

    private WebView webView;
    private Activity activity;
    private ImageView mapButton;
    private ImageView refreshButton;

    private ListView listView;
    private LoadingView tipView;
    private RelativeLayout tipLayout;
    private ArrayList<RankView> rankList;
    private RankAdapter adapter;
    private LoadMoreFooter footerView;

    private Handler handler;
    private WebSettings webSettings;
    /**
     * Set when the web view navigates to any address other than about:blank, and cleared once the
     * start of a blank page has reloaded the map.
     */
    private boolean pendingReload = false;
    /**
     * The last requested page, starting at 1. loadMore raises it before a request, and appendData
     * lowers it again when that page comes back empty.
     */
    int page = 1;
    boolean loading;

    private boolean initialized;

    public QuShiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuShiView(Context context) {
        super(context);
    }

    /**
     * 初始化列表视图
     * @param activity
     */
    public void initialize(Activity activity) {
        // Later calls are ignored, so the first activity stays in use. The handler is built before
        // the content because initContent gives it to the footer and the load tasks, and the views
        // must exist before initContent fills them.
        if (!initialized) {
            initialized = true;
            this.activity = activity;
            initHandler();
            initViews();
            initContent();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // With attachToRoot true, the layout is added under this view and inflate returns this
        // view, so lookups through contentView and through this reach the same children.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.qu_shi, this, true);
        tipLayout = (RelativeLayout) contentView.findViewById(R.id.rlTip);
        tipLayout.setOnClickListener(this);
        listView = (ListView) contentView.findViewById(R.id.listView);
        webView = (WebView) this.findViewById(R.id.contentWebView);
        mapButton = (ImageView) this.findViewById(R.id.ivShowMap);
        mapButton.setOnClickListener(this);
        refreshButton = (ImageView) this.findViewById(R.id.ivRefresh);
        refreshButton.setOnClickListener(this);
        initWebView();
    }

    /**
     * 初始化WebView组件
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setBackgroundColor(getResources().getColor(R.color.white));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓存模式
        webSettings.setJavaScriptEnabled(true); //启用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //允许js自动打开窗口
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // setDisplayZoomControls exists from API level 11, hence the version check.
        if (NetworkUtils.getSdkVersion() >= 11)
            webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * 初始化处理器
     */
    private void initHandler() {
        handler = new QuShiHandler(this);
    }

    /**
     * 初始化内容
     */
    private void initContent() {
        tipView = new LoadingView(activity);
        tipLayout.removeAllViews();
        tipLayout.addView(tipView);
        footerView = new LoadMoreFooter(activity, handler, 100003);
        footerView.setTipColor(activity.getResources().getColor(R.color.white));
        // rankList is still null here. showData later creates the list and passes it in through
        // setRankViews.
        adapter = new RankAdapter(activity, rankList);
        loadMap();
        showTip();
        loadRankData();
    }

    /**
     * 加载地图
     */
    private void loadMap() {
        // Without a network the web view keeps what it already shows. The refresh button calls
        // this method again.
        if (NetworkUtils.isNetworkAvailableInApp()) {
            webView.loadUrl("http://www.aqiapp.com/map/single.html");
        }
    }

    /**
     * 加载排行数据
     */
    private void loadRankData() {
        // When offline, the user gets a toast and the handler receives code 100002, and no request
        // is made.
        if (!NetworkUtils.isNetworkAvailableInApp()) {
            ToastUtils.showToast(activity.getString(R.string.str_connectivity_failed), false);
            if (handler != null) {
                Message msg = new Message();
                msg.what = 100002;
                handler.sendMessage(msg);
            }
        } else {
            // A fresh load always restarts at page 1. loadMore passes true in the flag position
            // after page, where this call passes false.
            page = 1;
            RankLoadTask task = new RankLoadTask(activity, false, page, false, "2", handler);
            task.executeOnExecutor(RKApplication.executor);
        }
    }

    /**
     * 显示数据
     * @param rankViews
     */
    void showData(List<RankView> rankViews) {
        // An empty result shows the empty tip only when no rows are held yet. Otherwise the
        // current list stays visible.
        if (rankViews == null ||rankViews.size() == 0) {
            showEmptyMessage();
        } else {
            page = 1;
            tipLayout.setVisibility(GONE);
            listView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
            listView.setVisibility(VISIBLE);
            if (rankList == null) {
                rankList = new ArrayList<RankView>();
            }
            rankList.clear();
            rankList.addAll(rankViews);
            // The caller's list is emptied once its rows have been copied into rankList.
            rankViews.clear();
            if (adapter != null) {
                // The footer appears only when the first result holds at least 20 rows. It is
                // added before setAdapter, which older ListView versions require for footers.
                if (rankList.size() >= 20) {
                    footerView.setTip(activity.getString(R.string.str_click_to_load_more));
                    listView.addFooterView(footerView);
                }
                listView.setAdapter(adapter);
                adapter.setRankViews(rankList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 追加数据
     * @param rankViews
     */
    final void appendData(List<RankView> rankViews) {
        if (rankViews == null || rankViews.size() == 0) {
            // The page asked for by loadMore returned nothing, so the counter steps back to the
            // last page that had rows and the footer is removed.
            if (page > 1) {
                page--;
            }
            showEmptyMessage();
            listView.removeFooterView(footerView);
        } else {
            if (rankList == null) {
                rankList = new ArrayList<RankView>();
            }
            rankList.addAll(rankViews);
            rankViews.clear();
            if (adapter != null) {
                adapter.setRankViews(rankList);
                adapter.notifyDataSetChanged();
            }
            // The footer stays only while every page so far was full. On page 2, 40 rows keep it
            // and 35 rows remove it.
            if (rankList.size() >= page * 20) {
                footerView.setTip(activity.getString(R.string.str_click_to_load_more));
            } else {
                listView.removeFooterView(footerView);
            }
        }
    }

    /**
     * 加载更多
     */
    final void loadMore() {
        // The flag is set before the network check so that a second tap cannot start a parallel
        // request. Within this method it is cleared only on the offline path.
        if (!loading) {
            loading = true;
            if (!NetworkUtils.isNetworkAvailableInApp()) {
                ToastUtils.showToast(activity.getString(R.string.str_connectivity_failed), false);
                loading = false;
            } else {
                footerView.setTip(activity.getString(R.string.str_loading_more));
                // The page is raised before the request so that appendData can roll it back if the
                // page is empty.
                page++;
                RankLoadTask task = new RankLoadTask(activity, false, page, true, "2", handler);
                task.executeOnExecutor(RKApplication.executor);
            }
        }
    }

    /**
     * 显示空信息
     */
    final void showEmptyMessage() {
        // Leaves the list as it is when it already holds rows.
        if (rankList == null || rankList.size() <=0) {
            tipView.showEmpty(activity.getString(R.string.str_pm_empty));
            listView.setVisibility(GONE);
            tipLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示提示
     */
    private void showTip() {
        tipView.showLoading();
        listView.setVisibility(GONE);
        tipLayout.setVisibility(VISIBLE);
    }

    /**
     * 打开地图
     */
    private void openMap() {
        Intent intent = new Intent();
        intent.setClass(activity, QuShiMapActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing map activity in this task to the front and
        // closes the activities above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 处理返回键
     * @param keyCode
     * @param event
     * @return
     */
    public boolean handleBack(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Returns true only for the back key when the web view has history. Any other key, or an
        // empty history, returns false so the caller can handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } 
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlTip:
                // Tapping the tip area retries: it shows the loading state and asks for page 1
                // again.
                showTip();loadRankData();
                break;
            case R.id.ivRefresh:
                // Refresh reloads only the map, not the ranking list.
                loadMap();break;
            case R.id.ivShowMap:
                openMap();break;
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view,progress);
        }
    }
    
    private class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // When a blank page starts loading after a navigation away, the map is loaded again
            // instead of leaving the blank page showing.
            if (url.equals("about:blank") && pendingReload) {
                loadMap();
                pendingReload = false;
            }
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Allows the web view to fetch network images once each page has finished loading.
            webSettings.setBlockNetworkImage(false);
            super.onPageFinished(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (!url.equals("about:blank")) {
                pendingReload = true;
            }
            // The superclass result leaves the loading to the web view itself. This override only
            // records the flag.
            return super.shouldOverrideUrlLoading(webView, url);
        }

    }
}
