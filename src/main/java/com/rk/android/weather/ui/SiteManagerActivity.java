/*
 * Lists the weather stations saved for the logged-in user and opens a row's push settings when it
 * is tapped. onCreate binds the views, attaches listeners, creates the shared handler and starts
 * LoadSitesTask. That task fetches stations for the stored user name on the app executor and fills
 * a SiteAdapter on the main thread. CancelFavoriteTask removes one station on the server, sets its
 * local fav status to "0" through SiteDao on success, and then drops it from the adapter. A
 * LoadingView inside tipLayout shows the loading and empty states in place of the list.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.SiteAdapter;
import com.rk.android.weather.db.SiteDao;
import com.rk.android.weather.entity.WeatherStationInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.ui.view.CommonTipDialog;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;

import java.util.Iterator;
import java.util.List;

public class SiteManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static, so other code can reach it through getHandler. Each new instance replaces it in
     * onCreate.
     */
    private static Handler sharedHandler;

    /**
     * This activity, kept for the inner tasks, which pass it as the Context for SiteAdapter,
     * SiteDao and the fade animation.
     */
    SiteManagerActivity self;

    private RelativeLayout backLayout;
    private RelativeLayout operateLayout;
    private TextView titleView;
    private ImageView operateIcon;

    private SwipeMenuListView siteList;
    private SiteAdapter siteAdapter;

    private RelativeLayout tipLayout;
    private LoadingView emptyView;

    /**
     * Created in loadSites before the task starts, so it is non-null by the time showStations
     * attaches it to the list.
     */
    private SwipeMenuCreator menuCreator;

    public static Handler getHandler() {
        return sharedHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_manager);
        setStatusBarColor(R.drawable.title_bar);
        self = this;
        setupGestureDetector(true);

        findViews();

        setListeners();

        initHandler();

        loadSites();
    }

    private void findViews() {
        initTitleBar();
        tipLayout = (RelativeLayout) findViewById(R.id.rlTip);
        siteList = (SwipeMenuListView) findViewById(R.id.site_list);
        emptyView = new LoadingView(this);
        tipLayout.removeAllViews();
        tipLayout.addView(emptyView);
    }

    private void loadSites() {
        initMenuCreator();
        showLoadingTip();
        // The list stays hidden behind the loading view until showStations chooses between the
        // list and the empty text.
        LoadSitesTask task = new LoadSitesTask();
        task.executeOnExecutor(RKApplication.executor);
    }

    /**
     * backLayout must already be bound by findViews, through initTitleBar, before this runs.
     */
    private void setListeners() {
        siteList.setOnMenuItemClickListener(new SiteManagerMenuClickListener(this));
        siteList.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void initMenuCreator() {
        menuCreator = new SiteManagerMenuCreator(this);
    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);
        operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);
        operateLayout.setOnClickListener(this);
        operateIcon = (ImageView)findViewById(R.id.ivOperate);
        operateIcon.setImageResource(R.drawable.add_city);
        operateLayout.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.str_site_manager));
    }

    private void initHandler() {
        sharedHandler = new SiteManagerHandler(this);
    }

    @Override
    public void onSwipeBack() {
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.right_out);
    }

    /**
     * The sure and cancel buttons are looked up on the dialog's own view after show(). Their
     * listeners receive this activity, the dialog and, for sure, the list position.
     */
    void showDeleteDialog(final int position) {
        CommonTipDialog dialog = new CommonTipDialog(this, getString(R.string.str_sure_site_del),
                getString(R.string.str_sure), getString(R.string.str_cancel));
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.btnSure).setOnClickListener(new SiteManagerDeleteClickListener(this, position, dialog));
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new SiteManagerCancelListener(this, dialog));
    }

    private void openSearchSite() {
        // Adding a station requires login; without it only a toast appears.
        if (!LoginUtil.isLoggedIn()) {
            ToastUtils.showToast(getString(R.string.str_login_tip3), false);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, SearchSiteActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.no_move);
        }
    }

    /**
     * Works on a list position captured when the task is built. The same position indexes the
     * adapter in the background step and again in onCancelFinished.
     */
    class CancelFavoriteTask extends AsyncTask<Void, Void, Boolean> {

        private int position;

        public CancelFavoriteTask(int position) {
            this.position = position;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return cancelFavorite(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onCancelFinished(aBoolean);
        }

        protected Boolean cancelFavorite(Void... params) {
            // Runs on the executor thread. The server removal comes first, and the local fav flag
            // is set to "0" only when it returns true.
            boolean result = WeatherApi.removeStation(WeatherSettings.getUserName(), siteAdapter.getStation(position).getMn());
            if (result) {
                new SiteDao(self).updateSiteFavStatusByMn(siteAdapter.getStation(position).getMn(), "0");
            }
            return result;
        }

        /**
         * Runs on the main thread. The row leaves the adapter only on success, while hideTip runs
         * either way and clears any loading overlay shown with showLoading.
         */
        protected void onCancelFinished(Boolean result) {
            if (result) {
                ToastUtils.showToast("取消成功", true);
                if (siteAdapter != null) {
                    siteAdapter.removeStation(position);
                }
            } else {
                ToastUtils.showToast("取消失败", false);
            }
            hideTip();
        }
    }

    /**
     * Unlike showLoadingTip, this leaves the list visible and only shows the loading view over it.
     */
    final void showLoading() {
        emptyView.showLoading();
        tipLayout.setVisibility(View.VISIBLE);
    }


    private void hideTip() {
        tipLayout.setVisibility(View.GONE);
    }

    private void showLoadingTip() {
        emptyView.showLoading();
        siteList.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
    }

    private void showEmptyTip() {
        emptyView.showEmpty(getString(R.string.str_fav_site_empty));
        siteList.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
    }

    private void showSiteList() {
        tipLayout.setVisibility(View.GONE);
        siteList.setAnimation(AnimationUtils.loadAnimation(self, R.anim.fade_in));
        siteList.setVisibility(View.VISIBLE);
    }


    class LoadSitesTask extends AsyncTask<Void, Void, List<WeatherStationInfo>> {

        @Override
        protected List<WeatherStationInfo> doInBackground(Void... params) {
            return queryStations(params);
        }

        @Override
        protected void onPostExecute(List<WeatherStationInfo> weatherStationInfos) {
            showStations(weatherStationInfos);
        }

        protected List<WeatherStationInfo> queryStations(Void... params) {
            return WeatherApi.getStations(WeatherSettings.getUserName());
        }

        protected void showStations(List<WeatherStationInfo> result) {
            // Login is checked again here, so a logged-out user sees the empty text even if the
            // server returned stations.
            if (result != null && result.size() > 0 && LoginUtil.isLoggedIn()) {
                // Stations of type "4" are dropped in place through the iterator. If every station
                // has that type, the list is shown empty instead of the empty text.
                for (Iterator<WeatherStationInfo> it = result.iterator(); it.hasNext(); ) {
                    if (it.next().getType().equals("4")) {
                        it.remove();//通过迭代器的remove方法，是安全的
                    }
                }
                siteAdapter = new SiteAdapter(self, result);
                siteList.setAdapter(siteAdapter);
                showSiteList();
            } else {
                showEmptyTip();
            }
            // Attached in both branches, after any adapter change.
            siteList.setMenuCreator(menuCreator);
        }
    }

    @Override
    public void onBackPressed() {
        onSwipeBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                onSwipeBack();
                break;
            case R.id.rlOperate:
                openSearchSite();
                break;
        }
    }

    /**
     * 点收藏的站点打开它的推送设置
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped station's mn is read from the adapter at that position and passed as
        // "siteMn".
        Intent intent = new Intent(this, LifePushSettingActivity.class);
        intent.putExtra("siteMn", siteAdapter.getStation(position).getMn());
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.no_move);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
