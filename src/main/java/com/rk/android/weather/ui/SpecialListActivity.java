/*
 * Shows a paged list of Special items. onCreate puts a loading view in the tip area, attaches a
 * load-more footer and the adapter to the list, and starts LoadSpecialTask for page 1 with this
 * activity's handler. The first page arrives through showSpecials and later pages through
 * appendSpecials; both copy the items into the specials field and hand that list to the adapter.
 * loadNextPage and these two callbacks share pageIndex and loadingMore, and the footer stays only
 * while there are at least 20 items for each loaded page.
 */
package com.rk.android.weather.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.SpecialAdapter;
import com.rk.android.weather.entity.Special;
import com.rk.android.weather.task.LoadSpecialTask;
import com.rk.android.weather.ui.view.LoadMoreFooter;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表
 */
public class SpecialListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes for this screen: MSG_FAILED is posted to the handler when the first page
	 * cannot be requested, and FOOTER_LOAD_MORE is given to the footer together with the handler.
	 */
	public static final int CODE_START = 10001;
	public static final int MSG_FAILED = 10002;
	public static final int FOOTER_LOAD_MORE = 10003;
	public static final int CODE_EXTRA = 10004;
	public static final int CODE_OTHER = 10005;

	private RelativeLayout backLayout;
	private TextView titleView;
	private RelativeLayout tipLayout;
	private ListView listView;
	private LoadingView emptyTipView;
	private LoadMoreFooter loadMoreFooter;

	private SpecialAdapter adapter;
	
	/**
	 * 专题集合.
	 */
	private List<Special> specials;
	
	/**
	 * Created in initHandler before setupListView runs, so the footer and every load task receive
	 * a non-null handler.
	 */
	private Handler handler;
	
	/**
	 * 标识正在请求更多数据. true请示中，false可以再一次请求.
	 */
	boolean loadingMore;
	
	/**
	 * 第几次请求，初始值=1.
	 */
	int pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.special_list);
		setupGestureDetector(true);
		// Order matters: setupListView needs the handler from initHandler and the tipLayout and
		// listView found by findViews.
		initHandler();
		findViews();
		setupListView();
	}
	
	private void findViews() {
		initTitleBar();
		tipLayout = (RelativeLayout) findViewById(R.id.rlTip);
		listView = (ListView) findViewById(R.id.listView);
	}
	
	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_special));
	}
	
	private void initHandler() {
		handler = new SpecialListHandler(this);
	}
	
	private void setupListView() {
		emptyTipView = new LoadingView(this);
		// Emptied first so the tip area holds only the loading view.
		tipLayout.removeAllViews();
		tipLayout.addView(emptyTipView);
		loadMoreFooter = new LoadMoreFooter(this, handler, FOOTER_LOAD_MORE);
		// The footer is added before setAdapter because ListView on older platform versions
		// accepts footers only before an adapter is set.
		listView.addFooterView(loadMoreFooter);
		// specials is still null at this point; the real list reaches the adapter later through
		// replaceSpecials.
		adapter = new SpecialAdapter(this, specials);
		listView.setAdapter(adapter);
		showLoading();
		loadFirstPage();
	}
	
	private void loadFirstPage() {
		// With no network no task starts; MSG_FAILED is posted instead, and only while the handler
		// has not been cleared by onDestroy.
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			String error = getString(R.string.str_connectivity_failed);
			ToastUtils.showToast(error, false);
			if (null != handler) {
				Message msg = new Message();
				msg.what = MSG_FAILED;
				handler.sendMessage(msg);
			}
		} else {
			pageIndex = 1;
			// The call differs from the one in loadNextPage only in the page number and in the
			// fourth argument, which is true there.
			new LoadSpecialTask(this, false, pageIndex, false, handler).executeOnExecutor(RKApplication.executor, new Void[]{});
		}
	}
	
	/**
	 * Replaces the whole list with a first page and resets pageIndex to 1; a null or empty result
	 * goes to showEmptyTip instead.
	 */
	void showSpecials(List<Special> specials) {
		if (null == specials || specials.size() == 0) {
			showEmptyTip();
		} else {
			pageIndex = 1;
			tipLayout.setVisibility(View.GONE);
			listView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
			listView.setVisibility(View.VISIBLE);
			if (null == this.specials) {
				this.specials = new ArrayList<Special>();
			}
			this.specials.clear();
			this.specials.addAll(specials);
			// The caller's list is emptied after its items are copied, so only this.specials holds
			// them, and that is the list the adapter shows.
			specials.clear();
			if (null != adapter) {
				adapter.replaceSpecials(this.specials);
				adapter.notifyDataSetChanged();
			}
			// A full first page suggests more may exist: 20 items keep the footer with the
			// load-more tip, while 13 items remove it.
			if (this.specials.size() >= 20) {
				loadMoreFooter.setTip(getString(R.string.str_click_to_load_more));
			} else {
				listView.removeFooterView(loadMoreFooter);
			}
		}
	}
	
	/**
	 * An empty page undoes the increment made in loadNextPage, for example from 3 back to 2, so
	 * the same page is asked for again; pageIndex never drops below 1.
	 */
	void appendSpecials(List<Special> specials) {
		if (null == specials || specials.size() == 0) {
			if (pageIndex > 1) {
				--pageIndex;
			}
			showEmptyTip();
		} else {
			if (null == this.specials) {
				this.specials = new ArrayList<Special>();
			}
			this.specials.addAll(specials);
			specials.clear();
			if (null != adapter) {
				adapter.replaceSpecials(this.specials);
				adapter.notifyDataSetChanged();
			}
			// The footer stays only if every loaded page was full: with pageIndex 3, 60 items keep
			// it and 55 remove it.
			if (this.specials.size() >= pageIndex * 20) {
				loadMoreFooter.setTip(getString(R.string.str_click_to_load_more));
			} else {
				listView.removeFooterView(loadMoreFooter);
			}
		}
	}
	
	/**
	 * loadingMore blocks a second request while one is running; it is reset here only when no task
	 * is started. pageIndex is raised before the task starts, so the task asks for the next page.
	 */
	final void loadNextPage() {
		if (loadingMore) return;
		loadingMore = true;
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			String error = getString(R.string.str_connectivity_failed);
			ToastUtils.showToast(error, false);
			loadingMore = false;
		} else {
			loadMoreFooter.setTip(getString(R.string.str_loading_more));
			++pageIndex;
			new LoadSpecialTask(this, false, pageIndex, true, handler).executeOnExecutor(RKApplication.executor, new Void[]{});
		}
	}
	
	/**
	 * The footer is always removed, but the empty tip replaces the list only when nothing has been
	 * loaded, so an empty later page leaves the shown items visible.
	 */
	final void showEmptyTip() {
		listView.removeFooterView(loadMoreFooter);
		if (null == specials || specials.size() <= 0) {
			emptyTipView.showEmpty(getString(R.string.str_special_empty));
			listView.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void showLoading() {
		emptyTipView.showLoading();
		listView.setVisibility(View.GONE);
		tipLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The title-bar back button and the system back key both close the screen through this method,
	 * with the same slide-out animation.
	 */
	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so that loadFirstPage no longer posts to it after destruction.
		handler = null;
	}
}
