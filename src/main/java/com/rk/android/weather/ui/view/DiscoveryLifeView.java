/*
 * Shows a pull-to-refresh list of DiscoveryLife items, with a tip area that alternates between a
 * loading indicator and an empty message. Requests run as DiscoveryLifeTask on
 * RKApplication.executor and report back through DiscoveryLifeHandler with the four MSG_ codes;
 * the handler then calls onDataLoaded, onMoreDataLoaded, showEmptyTip and onRefreshDone here.
 * Pulling down reloads page 1 and pulling up requests page plus one. page is rolled back when a
 * load-more fails or returns nothing, and pull-up is enabled only after a batch of at least ten
 * items.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.DiscoveryLifeAdapter;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.task.DiscoveryLifeTask;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryLifeView extends LinearLayout {
    /**
     * Passed to every DiscoveryLifeTask and matched in DiscoveryLifeHandler; the four values must
     * stay distinct.
     */
    public static final int MSG_REFRESH_OK = 10001;
    public static final int MSG_REFRESH_FAILED = 10002;
    public static final int MSG_LOAD_MORE_OK = 10003;
    public static final int MSG_LOAD_MORE_FAILED = 10004;
    private LinearLayout tipLayout;
    private PullToRefreshListView listView;
    private LoadingView loadingView;
    private List<DiscoveryLife> lifeList;
    private DiscoveryLifeAdapter adapter;
    private Handler handler;
    /**
     * Set by loadData so repeated calls do not start overlapping requests; pull-to-refresh and the
     * retry tap call requestData directly and bypass it.
     */
    private boolean loading;
    private Activity activity;
    /**
     * Last requested page, 1-based. loadMore increments it before requesting, and failures or
     * empty results decrement it, never below 1.
     */
    int page = 1;

    public DiscoveryLifeView(Context context) {
        super(context);
    }

    public DiscoveryLifeView(Activity act) {
        this(act.getApplicationContext());
        this.activity = act;
        // Created before any request, because every task is given this handler as its reply
        // target.
        initHandler();
        initViews();
        setupList();
    }

    private void initViews() {
        View root = LayoutInflater.from(activity).inflate(R.layout.dis_life_view, this, true);
        tipLayout = (LinearLayout) root.findViewById(R.id.llTipLayout);
        listView = (PullToRefreshListView) root.findViewById(R.id.listView);
    }

    private void initHandler() {
        handler = new DiscoveryLifeHandler(this);
    }

    private void setupList() {
        // false selects LoadingView's white layout.
        loadingView = new LoadingView(activity, false);
        tipLayout.removeAllViews();
        tipLayout.addView(loadingView);

        loading = false;
        lifeList = new ArrayList<DiscoveryLife>();
        adapter = new DiscoveryLifeAdapter(activity, lifeList, true);
        // Pull-down only at first; pull-up is enabled once ten or more items arrive.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new RefreshListener());
        listView.setAdapter(adapter);

        // lifeList is still empty, so this shows the empty tip with a tap-to-retry listener until
        // loadData switches to the loading state.
        showEmptyTip();
    }

    public void loadData() {
        if (loading) return;
        loading = true;
        showLoading();
        requestData();
    }

    final void requestData() {
        // When offline, a toast is shown and MSG_REFRESH_FAILED is posted to the view's own
        // handler, so the pull animation ends and the empty tip appears just as for a failed
        // request.
        if (!NetworkUtils.isNetworkAvailableInApp()) {
            ToastUtils.showToast(activity.getString(R.string.str_connectivity_failed), false);
            if (handler != null) {
                Message message = new Message();
                message.what = MSG_REFRESH_FAILED;
                handler.sendMessage(message);
            }
        } else {
            // A refresh always requests page 1; onDataLoaded resets page to 1 after a successful
            // refresh.
            new DiscoveryLifeTask(activity, false, 1, false, handler, MSG_REFRESH_OK,
                    MSG_REFRESH_FAILED, MSG_LOAD_MORE_OK, MSG_LOAD_MORE_FAILED).executeOnExecutor(
                    RKApplication.executor,
                    new Void[]{});
        }
    }

    private class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            requestData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMore();
        }
    }

    private void loadMore() {
        // Incremented before the network check so the MSG_LOAD_MORE_FAILED path can undo it; for
        // example, page 2 becomes 3, the request fails, and page returns to 2.
        page++;

        if (!NetworkUtils.isNetworkAvailableInApp()) {
            ToastUtils.showToast(activity.getString(R.string.str_connectivity_failed), false);
            if (handler != null) {
                Message message = new Message();
                message.what = MSG_LOAD_MORE_FAILED;
                handler.sendMessage(message);
            }
        } else {
            new DiscoveryLifeTask(activity, false, page, true, handler, MSG_REFRESH_OK,
                    MSG_REFRESH_FAILED, MSG_LOAD_MORE_OK, MSG_LOAD_MORE_FAILED).executeOnExecutor(
                    RKApplication.executor, new Void[]{});
        }
    }

    /**
     * A null or empty refresh result keeps the current list, because showEmptyTip acts only when
     * nothing is loaded. A non-empty result replaces the list and resets page to 1.
     */
    final void onDataLoaded(List<DiscoveryLife> lives) {
        if (lives == null || lives.size() == 0) {
            showEmptyTip();
        } else {
            lifeList = lives;
            page = 1;
            showListView();
            if (adapter != null) {
                adapter.setLives(lifeList);
                adapter.notifyDataSetChanged();
            }

            // Fewer than ten items is taken as the last page, so pull-up is turned off.
            if (lifeList.size() < 10) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    /**
     * An empty result undoes loadMore's increment and turns pull-up off. Otherwise the items are
     * appended to lifeList, which is handed to the adapter again.
     */
    final void onMoreDataLoaded(List<DiscoveryLife> lives) {
        if (lives == null || lives.size() == 0) {
            if (page > 1) {
                page--;
            }
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            if (lifeList == null) {
                lifeList = new ArrayList<DiscoveryLife>();
            }

            lifeList.addAll(lives);
            if (adapter != null) {
                adapter.setLives(lifeList);
                adapter.notifyDataSetChanged();
            }

            // Decided by the size of this batch, not of the whole list.
            if (lives.size() < 10) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    final void showLoading() {
        loadingView.showLoading();
        listView.setVisibility(GONE);
        tipLayout.setVisibility(VISIBLE);
        // Removes the retry listener, so taps during loading do nothing.
        tipLayout.setOnClickListener(null);
    }

    final void showEmptyTip() {
        // Does nothing once items are loaded, so a failed refresh leaves the existing list on
        // screen.
        if (lifeList == null || lifeList.size() <= 0) {
            loadingView.showEmpty(activity.getString(R.string.str_life_empty_tip));
            listView.setVisibility(GONE);
            tipLayout.setVisibility(VISIBLE);
            tipLayout.setOnClickListener(new RetryClickListener2(this));
        }
    }

    private void showListView() {
        // Fades in only on the change from hidden to visible.
        if (listView.getVisibility() != VISIBLE) {
            tipLayout.setVisibility(GONE);
            listView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
            listView.setVisibility(VISIBLE);
        }
    }

    final void onRefreshDone() {
        // Ends the pull-to-refresh animation; the handler calls this for all four result codes.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }
}
