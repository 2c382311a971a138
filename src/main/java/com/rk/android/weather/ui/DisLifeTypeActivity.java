/*
 * Lists life articles of one type, passed as a serialized DiscoveryLife under EXTRA_ENTITY_KEY.
 * readIntent sets up a loading view, a load-more footer tied to the handler and MSG_LOAD_MORE, and
 * the adapter, then loadLifeList requests page 1 through DiscoveryLifeByCityTask. showLifeList
 * replaces the list with a first page, appendLifeList adds later pages, and loadNextPage requests
 * one more page at a time, guarded by loadingMore. pageIndex is shared by all of them. The footer
 * stays only while the list holds whole pages of ten.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.DiscoveryLifeAdapter;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.task.DiscoveryLifeByCityTask;
import com.rk.android.weather.ui.view.LoadMoreFooter;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定类型的生活资讯
 */
public class DisLifeTypeActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_ENTITY_KEY = "entity_key";// intent key

	public static final int MSG_LOAD_DONE = 10001; // 加载完成
	public static final int MSG_LOAD_FAILED = 10002; // 加载失败
	public static final int MSG_LOAD_MORE = 10003; // 加载更多
	public static final int MSG_REFRESH = 10004; // 刷新列表
	public static final int MSG_ERROR = 10005; // 发生错误信息
	/**
	 * Blocks overlapping page requests. It is set in loadNextPage and reset in this class only
	 * when the network is unavailable.
	 */
	boolean loadingMore; //加载中更多
	private RelativeLayout backLayout;//返回按钮
	private RelativeLayout tipLayout;//没有生活
	private ListView listView;//生活列表
	private LoadingView emptyView;//异常视图
	private LoadMoreFooter footerView;//底部加载更多视图
	private DiscoveryLifeAdapter adapter;//资讯列表适配器
	private DiscoveryLife lifeType;//生活类型
	/**
	 * Null until the first non-empty result; the adapter is created while it is still null.
	 */
	private List<DiscoveryLife> lifeList;//生活列表
	private Handler handler;//消息处理
	private TextView titleView;//标题
	/**
	 * 1-based number of the last page requested.
	 */
	int pageIndex = 1;//当前页码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.dis_life_type);
		setupGestureDetector(true);
		// The handler must exist before readIntent, because the footer and the tasks receive it.
		initHandler();
		initViews();
		readIntent();
	}

	private void initViews() {
		initTitleBar();
		tipLayout = (RelativeLayout) findViewById(R.id.rlTip);
		listView = (ListView) findViewById(R.id.listView);
	}

	/**
	 * 初始化操作
	 * 
	 */
	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
	}

	private void initHandler() {
		handler = new DisLifeTypeHandler(this);
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			onSwipeBack();
		} else {
			// A missing extra or an empty type id shows a data-error toast and closes the screen.
			lifeType = (DiscoveryLife) intent.getSerializableExtra(EXTRA_ENTITY_KEY);
			if (lifeType != null && !TextUtils.isEmpty(lifeType.getTypeId())) {
				titleView.setText(lifeType.getTypeName());
				emptyView = new LoadingView(this);
				tipLayout.removeAllViews();
				tipLayout.addView(emptyView);
				footerView = new LoadMoreFooter(this, handler, MSG_LOAD_MORE);
				listView.addFooterView(footerView);
				adapter = new DiscoveryLifeAdapter(this, lifeList, false);
				listView.setAdapter(adapter);
				showLoading();
				loadLifeList();
			} else {
				ToastUtils.showToast(getString(R.string.str_data_error), false);
				onSwipeBack();
			}
		}
	}

	private void loadLifeList() {
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
			// Failure is reported as a message so it takes the same path as a failed task. The
			// null check covers a handler already cleared by onDestroy.
			if (handler != null) {
				Message msg = new Message();
				msg.what = MSG_LOAD_FAILED;
				handler.sendMessage(msg);
			}
		} else {
			// Restarts at page 1 and passes false for the flag that loadNextPage sets to true.
			pageIndex = 1;
			new DiscoveryLifeByCityTask(DisLifeTypeActivity.this, false, lifeType.getTypeId(), pageIndex, false,
					handler).executeOnExecutor(RKApplication.executor);
		}
	}

	void showLifeList(List<DiscoveryLife> result) {
		if (result == null || result.size() == 0) {
			showEmptyTip();
		} else {
			pageIndex = 1;
			tipLayout.setVisibility(View.GONE);
			listView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
			listView.setVisibility(View.VISIBLE);
			if (lifeList == null) {
				lifeList = new ArrayList<DiscoveryLife>();
			}
			lifeList.clear();
			lifeList.addAll(result);
			// Empties the caller's list after copying; the items remain in lifeList.
			result.clear();
			if (adapter != null) {
				adapter.setLives(lifeList);
				adapter.notifyDataSetChanged();
			}
			// For example, 10 items keep the footer as "load more", while 7 items are less than a
			// full page, so the footer is removed.
			if (lifeList.size() >= 10) {
				footerView.setTip(getString(R.string.str_click_to_load_more));
			} else {
				listView.removeFooterView(footerView);// 隐藏footerView
			}
		}
	}

	void appendLifeList(List<DiscoveryLife> result) {
		if (result == null || result.size() == 0) {
			// An empty page undoes the increment from loadNextPage, so the same page is asked
			// for again next time.
			if (pageIndex > 1) {
				pageIndex--;
			}
			// With items already shown, this only removes the footer; the empty state appears only
			// when nothing was ever loaded.
			showEmptyTip();
		} else {
			if (lifeList == null) {
				lifeList = new ArrayList<DiscoveryLife>();
			}
			lifeList.addAll(result);
			result.clear();
			if (adapter != null) {
				adapter.setLives(lifeList);
				adapter.notifyDataSetChanged();
			}
			// On page 3, 20 earlier items plus 10 new ones give 30 ≥ 30, so the footer stays; 20
			// plus 4 gives 24 < 30, so it is removed.
			if (lifeList.size() >= pageIndex * 10) {
				footerView.setTip(getString(R.string.str_click_to_load_more));
			} else {
				listView.removeFooterView(footerView);// 隐藏footerView
			}
		}
	}

	final void loadNextPage() {
		if (!loadingMore) {
			loadingMore = true;
			if (!NetworkUtils.isNetworkAvailableInApp()) {
				ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
				loadingMore = false;
			} else {
				footerView.setTip(getString(R.string.str_loading_more));
				// Incremented before the request; appendLifeList undoes this when the page comes
				// back empty.
				pageIndex++;
				new DiscoveryLifeByCityTask(DisLifeTypeActivity.this, false, lifeType.getTypeId(), pageIndex, true,
						handler).executeOnExecutor(RKApplication.executor);
			}
		}
	}

	/**
	 * Always removes the footer, but switches to the empty tip only when lifeList has no items.
	 */
	final void showEmptyTip() {
		listView.removeFooterView(footerView);// 隐藏footerView
		if (lifeList == null || lifeList.size() <= 0) {
			emptyView.showEmpty(getString(R.string.str_life_empty_tip));
			listView.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showLoading() {
		emptyView.showLoading();
		listView.setVisibility(View.GONE);
		tipLayout.setVisibility(View.VISIBLE);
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
		// Cleared so the null check in loadLifeList skips sending after destruction.
		handler = null;
	}
}
