/*
 * Shows the photos of one special topic in a paged grid and lets a logged-in user open a screen to
 * send a new photo to it. readIntent takes the Special from the intent and sets up the loading
 * view, the grid and the load-more footer. loadFirstPage then starts a LoadShiKePhotoTask on the
 * shared executor. Results and commands come back as messages to ShowSpecialHandler, which routes
 * them to showFirstPage, appendPhotos, loadNextPage or showEmptyTip. pageIndex and loadingMore are
 * the shared paging state. A page counts as full at 20 photos, and a shorter page removes the
 * footer.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.SpecialPhotoAdapter;
import com.rk.android.weather.entity.ShiKePhoto;
import com.rk.android.weather.entity.Special;
import com.rk.android.weather.task.LoadShiKePhotoTask;
import com.rk.android.weather.ui.view.GridViewWithHeaderAndFooter;
import com.rk.android.weather.ui.view.LoadMoreFooter;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情页面
 */
public class ShowSpecialActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The message codes are consecutive from 10001 and share one handler, so a new code must not
     * collide with these.
     */
    public static final int MSG_FIRST_PAGE = 10001;
    public static final int MSG_LOAD_FAILED = MSG_FIRST_PAGE + 1;
    public static final int MSG_LOAD_MORE = MSG_LOAD_FAILED + 1;
    public static final int MSG_LOAD_DONE = MSG_LOAD_MORE + 1;

    public static final int MSG_ACTION_A = MSG_LOAD_DONE + 1;
    public static final int MSG_ACTION_B = MSG_ACTION_A + 1;

    public static final String ENTITY_KEY = "entity_key";

    /**
     * Set in onCreate and nulled in onDestroy. A newer instance overwrites it, and destroying any
     * instance nulls it.
     */
    public static ShowSpecialActivity instance = null;

    private RelativeLayout backLayout;
    private TextView titleView;
    private LoadingView emptyView;
    private GridViewWithHeaderAndFooter gridView;
    private LoadMoreFooter loadMoreFooter;

    /**
     * Null until the first non-empty page arrives. readIntent builds the adapter with this null
     * list, and the real list reaches the adapter later through setPhotos.
     */
    private List<ShiKePhoto> photos;
    private SpecialPhotoAdapter photoAdapter;
    private Special special;
    private LinearLayout takePhotoLayout;
    private RelativeLayout tipLayout;

    private Handler handler;
    /**
     * The 1-based number of the last page requested. loadNextPage increments it before starting
     * the task, and an empty or failed page steps it back, never below 1.
     */
    int pageIndex = 1;
    /**
     * Guards against overlapping load-more requests. It is cleared when MSG_LOAD_DONE or
     * MSG_ACTION_A (a failed page) arrives or when the network is unavailable.
     */
    boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.drawable.title_bar);
        setContentView(R.layout.show_special);
        instance = this;
        setupGestureDetector(true);

        // The handler must exist before readIntent, because the load-more footer and the first load
        // both take it.
        initHandler();

        findViews();

        readIntent();
    }

    private void findViews() {
        initTitleBar();

        tipLayout = (RelativeLayout) findViewById(R.id.rlTip);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gridView);
        takePhotoLayout = (LinearLayout) findViewById(R.id.llTakePhoto);
        takePhotoLayout.setOnClickListener(this);

    }

    private void initTitleBar() {
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);

    }

    private void initHandler() {
        handler = new ShowSpecialHandler(this);
    }

    private void readIntent() {
        Intent data = getIntent();
        if (data == null) {
            ToastUtils.showToast(getString(R.string.str_data_error), false);
            onSwipeBack();
        } else {
            // A Special without an id cannot be queried, so it takes the same error path as a
            // missing intent.
            special = (Special) data.getSerializableExtra(ENTITY_KEY);
            if (special != null && !TextUtils.isEmpty(special.getId())) {
                titleView.setText(special.getSubject());
                if (special.canTakePhoto()) {
                    takePhotoLayout.setVisibility(View.VISIBLE);
                } else {
                    takePhotoLayout.setVisibility(View.GONE);
                }
                emptyView = new LoadingView(this);
                tipLayout.removeAllViews();
                tipLayout.addView(emptyView);
                // The footer is given the handler and MSG_LOAD_MORE, and the handler maps that
                // code to loadNextPage. After this first add, the page handlers remove it or add
                // it again depending on page size.
                loadMoreFooter = new LoadMoreFooter(this, handler, MSG_LOAD_MORE, true);
                gridView.addFooterView(loadMoreFooter);

                photoAdapter = new SpecialPhotoAdapter(this, photos);
                gridView.setAdapter(photoAdapter);

                showLoading();

                loadFirstPage();
            } else {
                ToastUtils.showToast(getString(R.string.str_data_error), false);
                onSwipeBack();
            }
        }
    }

    final void loadFirstPage() {
        // Offline, a MSG_LOAD_FAILED is posted rather than calling showEmptyTip directly, so the
        // empty state arrives through the handler like any failed load. After onDestroy the
        // handler is null and nothing is posted.
        if (!NetworkUtils.isNetworkAvailableInApp()) {
            ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
            if (handler != null) {
                Message msg = new Message();
                msg.what = MSG_LOAD_FAILED;
                handler.sendMessage(msg);
            }
            return;
        }
        // Reset here so that a reload through MSG_ACTION_B starts from page 1. The boolean passed
        // to the task is false here and true in loadNextPage.
        pageIndex = 1;
        LoadShiKePhotoTask task = new LoadShiKePhotoTask(this, false, special.getId(),
                pageIndex, false, handler);
        task.executeOnExecutor(RKApplication.executor);
    }

    void showFirstPage(List<ShiKePhoto> list) {
        // A null or empty first page goes to showEmptyTip. That shows the empty text when no
        // photos are held yet, and keeps the old grid otherwise.
        if (list != null && list.size() != 0) {
            pageIndex = 1;
            tipLayout.setVisibility(View.GONE);
            gridView.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.fade_in));
            gridView.setVisibility(View.VISIBLE);
            if (photos == null) {
                photos = new ArrayList<>();
            }
            photos.clear();
            photos.addAll(list);
            // The incoming list is cleared after copying, so the list carried by the message is
            // empty afterwards.
            list.clear();
            if (photoAdapter != null) {
                photoAdapter.setPhotos(photos);
                photoAdapter.notifyDataSetChanged();
            }

            // Removing before adding leaves a single footer and also restores it if an earlier
            // short page removed it. Exactly 20 photos counts as possibly more; 19 means this was
            // the last page.
            if (photos.size() >= 20) {
                gridView.removeFooterView(loadMoreFooter);
                gridView.addFooterView(loadMoreFooter);
                loadMoreFooter.setTip(getString(R.string.str_click_to_load_more));
            } else {
                gridView.removeFooterView(loadMoreFooter);
            }
        } else {
            showEmptyTip();
        }
    }

    void appendPhotos(List<ShiKePhoto> list) {
        if (list != null && list.size() != 0) {

            if (photos == null) {
                photos = new ArrayList<>();
            }
            photos.addAll(list);
            list.clear();
            if (photoAdapter != null) {
                photoAdapter.setPhotos(photos);
                photoAdapter.notifyDataSetChanged();
            }
            // More pages are assumed only while every page so far was full. Example: on page 2, 40
            // photos keep the footer and 35 remove it.
            if (photos.size() >= pageIndex * 20) {
                loadMoreFooter.setTip(getString(R.string.str_click_to_load_more));
            } else {
                gridView.removeFooterView(loadMoreFooter);
            }
        } else {
            // An empty page means the request went past the end. Stepping back keeps pageIndex on
            // the last page that had data, and showEmptyTip removes the footer so no further
            // request follows.
            if (pageIndex > 1) {
                pageIndex--;
            }

            showEmptyTip();
        }
    }

    final void loadNextPage() {
        // The flag is set before the network check so that a second MSG_LOAD_MORE arriving
        // meanwhile is ignored. Every exit that starts no task clears it again.
        if (!loadingMore) {
            loadingMore = true;
            if (!NetworkUtils.isNetworkAvailableInApp()) {
                ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
                loadingMore = false;
                return;
            }
            loadMoreFooter.setTip(getString(R.string.str_loading_more));
            // Incremented before the request, so the task receives the new page number.
            pageIndex++;
            LoadShiKePhotoTask task = new LoadShiKePhotoTask(this, false, special.getId(),
                    pageIndex, true, handler);
            task.executeOnExecutor(RKApplication.executor);
        }
    }

    final void showEmptyTip() {
        // The footer is always removed here, so no further load-more can start until showFirstPage
        // adds it back.
        gridView.removeFooterView(loadMoreFooter);
        if (photos == null || photos.size() <= 0) {
            emptyView.showEmpty(getString(R.string.str_special_cj_empty));
            gridView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    final void showLoading() {
        emptyView.showLoading();
        gridView.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
    }

    private void openSendPage() {
        // Sending requires a logged-in user, and the special's id goes along as "id_key".
        if (!LoginUtil.isLoggedIn()) {
            ToastUtils.showToast(getString(R.string.str_login_tip3), false);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, SendShiJingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("id_key", special.getId());
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.no_move);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onSwipeBack() {
        finish();
        overridePendingTransition(R.anim.no_move, R.anim.right_out);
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
            case R.id.llTakePhoto:
                openSendPage();
                break;
        }
    }

    private static class ShowSpecialHandler extends Handler {
        /**
         * A weak reference, so pending messages do not keep a finished activity alive. Once the
         * activity has been collected, each message is dropped.
         */
        private final WeakReference<ShowSpecialActivity> mActivity;

        private ShowSpecialHandler(ShowSpecialActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShowSpecialActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_FIRST_PAGE:
                        List<ShiKePhoto> list;
                        if (msg.obj != null) {
                            // Unchecked cast: the sender must put a List of ShiKePhoto in obj.
                            list = (List<ShiKePhoto>) msg.obj;
                            activity.showFirstPage(list);
                        } else {
                            activity.showEmptyTip();
                        }
                        break;
                    case MSG_LOAD_FAILED:
                        activity.showEmptyTip();
                        break;
                    case MSG_LOAD_MORE:
                        activity.loadNextPage();
                        break;
                    case MSG_LOAD_DONE:
                        activity.loadingMore = false;
                        List<ShiKePhoto> list1;
                        if (msg.obj != null) {
                            list1 = (List<ShiKePhoto>) msg.obj;
                            activity.appendPhotos(list1);
                        } else {
                            activity.showEmptyTip();
                        }
                        break;
                    case MSG_ACTION_A:
                        // a failed page: retry the same page next time
                        activity.loadingMore = false;
                        if (activity.pageIndex > 1) activity.pageIndex--;
                        break;
                    case MSG_ACTION_B:
                        // a photo was sent to this special (UploadShiJingTask): reload
                        activity.showLoading();
                        activity.loadFirstPage();
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the handler nulled, loadFirstPage no longer posts failure messages after
        // destruction.
        handler = null;
        instance = null;

    }
}
