/*
 * Shows one member's page, built from a UserCenter passed in the launching Intent. The header
 * shows the member and the list shows their UserCenterShiKe items. readIntent closes the screen
 * when that entity or its user name is missing. Otherwise it sets up the list, and
 * LoadUserCenterTask fetches the first page, whose result comes back through showUserCenter. Later
 * pages go to ShiKePhotoTask2, which is given the current item list and loadedCount, and their
 * totals come back through updateTotalCount. pageIndex, loadedCount and loadingMore link these
 * calls, and the footer depends on 30 items for each page.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.UserCenterShiKeAdapter;
import com.rk.android.weather.entity.UserCenter;
import com.rk.android.weather.entity.UserCenterShiKe;
import com.rk.android.weather.task.LoadUserCenterTask;
import com.rk.android.weather.task.ShiKePhotoTask2;
import com.rk.android.weather.ui.view.LoadMoreFooter;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.ui.view.UserCenterHeaderView;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.util.List;

/**
 * 会员中心
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Key for the Serializable UserCenter extra that readIntent requires.
	 */
	public static final String EXTRA_ENTITY_KEY = "entity_key";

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

	private UserCenterHeaderView headerView;
	private UserCenterShiKeAdapter adapter;
	
	private UserCenter userCenter;
	
	/**
	 * 拾刻列表.
	 */
	private List<UserCenterShiKe> userCenterShiKes;
	
	private Handler handler;

	/**
	 * 标识正在请求更多数据. true请示中，false可以再一次请求.
	 */
	boolean loadingMore;
	
	/**
	 * 加载总数.
	 */
	private Long loadedCount;
	
	/**
	 * 第几次请求，初始值=1.
	 */
	int pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.user_center);
		setupGestureDetector(true);
		initHandler();
		findViews();
		// The list is set up inside readIntent, and only when the intent data is valid; on bad
		// data the screen finishes and the adapter and tip views stay null.
		readIntent();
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
	}
	
	private void initHandler() {
		handler = new UserCenterHandler(this);
	}
	
	private void readIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			onSwipeBack();
		} else {
			// The entity must carry a non-empty user name, because both load tasks ask for data by
			// that name.
			this.userCenter = (UserCenter) intent.getSerializableExtra(EXTRA_ENTITY_KEY);
			if (userCenter == null || TextUtils.isEmpty(userCenter.getUserName())) {
				ToastUtils.showToast(getString(R.string.str_data_error), false);
				onSwipeBack();
			} else {
				loadedCount = 0l;
				titleView.setText(userCenter.getNickName());
				emptyTipView = new LoadingView(this);
				tipLayout.removeAllViews();
				tipLayout.addView(emptyTipView);
				headerView = new UserCenterHeaderView(this, userCenter);
				loadMoreFooter = new LoadMoreFooter(this, handler, FOOTER_LOAD_MORE);
				// The header is added before setAdapter; the footer is only created here and is
				// attached later in showUserCenter once enough items are loaded.
				listView.addHeaderView(headerView);
				adapter = new UserCenterShiKeAdapter(this, userCenterShiKes);
				listView.setAdapter(adapter);
				showLoading();
				loadFirstPage();
			}
		}
	}
	
	private void loadFirstPage() {
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			String error = getString(R.string.str_connectivity_failed);
			ToastUtils.showToast(error, false);
			if (null != handler) {
				Message msg = new Message();
				msg.what = MSG_FAILED;
				handler.sendMessage(msg);
			}
		} else {
			// Unlike the other load, this first request carries the user name but no page number;
			// pageIndex stays at its initial 1.
			new LoadUserCenterTask(this, false, userCenter.getUserName(), handler).executeOnExecutor(RKApplication.executor, new Void[]{});
		}
	}
	
	final void loadNextPage() {
		if (loadingMore) return;
		// Set before the network check; only the no-network branch resets it here, so a repeat tap
		// while a task runs is ignored.
		loadingMore = true;
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			String error = getString(R.string.str_connectivity_failed);
			ToastUtils.showToast(error, false);
			loadingMore = false;
		} else {
			loadMoreFooter.setTip(getString(R.string.str_loading_more));
			++pageIndex;
			// The task receives the list currently shown and the running count along with the
			// raised page number.
			new ShiKePhotoTask2(this, false, userCenter.getUserName(), pageIndex, userCenterShiKes, loadedCount, handler).executeOnExecutor(RKApplication.executor, new Void[]{});
		}
	}
	
	/**
	 * Merges the fetched photos, item list and photo count into the entity taken from the intent,
	 * so the header and later requests see the new values.
	 */
	void showUserCenter(UserCenter userCenter) {
		if (null == userCenter || null == userCenter.getPhotos() || userCenter.getPhotos().size() == 0) {
			showEmptyTip();
		} else {
			this.userCenter.setPhotos(userCenter.getPhotos());
			this.userCenter.setUserCenterShiKes(userCenter.getUserCenterShiKes());
			this.userCenter.setPhotoCount(userCenter.getPhotoCount());
			headerView.setPhotoCount(this.userCenter.getPhotoCount());
			userCenterShiKes = this.userCenter.getUserCenterShiKes();
			// loadedCount grows by the number of photos in this result, for example 0 plus 30
			// gives 30.
			loadedCount = loadedCount + this.userCenter.getPhotos().size();
			if (userCenterShiKes == null || userCenterShiKes.size() <= 0 || adapter == null) {
				showEmptyTip();
			} else {
				tipLayout.setVisibility(View.GONE);
				adapter.setShiKes(userCenterShiKes);
				adapter.notifyDataSetChanged();
				// With 30 or more loaded, for example exactly 30, the footer is attached with the
				// load-more tip; with 25 it is never attached.
				if (loadedCount >= 30) {
					loadMoreFooter.setTip(getString(R.string.str_click_to_load_more));
					listView.addFooterView(loadMoreFooter);
				}
			}
		}
	}
	
	/**
	 * A total no larger than what is already counted means the page added nothing, so pageIndex is
	 * rolled back (never below 1) and the empty path runs.
	 */
	void updateTotalCount(long total) {
		if (total <= loadedCount) {
			if (pageIndex > 1) {
				--pageIndex;
			}
			showEmptyTip();
		} else {
			// Otherwise the new total replaces the count, and the next request reports it to
			// ShiKePhotoTask2.
			this.loadedCount = total;
			if (userCenterShiKes == null || userCenterShiKes.size() <= 0 || adapter == null) {
				showEmptyTip();
			} else {
				tipLayout.setVisibility(View.GONE);
				adapter.setShiKes(userCenterShiKes);
				adapter.notifyDataSetChanged();
				// The footer stays only while every page could have been full: at pageIndex 2, a
				// total of 55 removes it and 60 keeps it.
				if (total < pageIndex * 30) {
					listView.removeFooterView(loadMoreFooter);
				} else {
					loadMoreFooter.setTip(getString(R.string.str_click_to_load_more));
				}
			}
		}
	}
	
	/**
	 * Unlike the list screens, this leaves listView visible, so the header row stays on screen
	 * while loading.
	 */
	private void showLoading() {
		emptyTipView.showLoading();
		tipLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Removes the footer, and shows the empty tip over an untouched list only when no items are
	 * held.
	 */
	final void showEmptyTip() {
		listView.removeFooterView(loadMoreFooter);
		if (null == userCenterShiKes || userCenterShiKes.size() <= 0) {
			emptyTipView.showEmpty(getString(R.string.str_user_center_empty_tip));
			tipLayout.setVisibility(View.VISIBLE);
		}
	}
	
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
		handler = null;
	}
}
