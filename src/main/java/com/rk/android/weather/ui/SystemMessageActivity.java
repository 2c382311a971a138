/*
 * Shows system messages in a paged list, either fetched with LoadSystemMessageTask or read from
 * the local database through showLocalMessages. onCreate sets up the tip area, a load-more footer
 * and the adapter, then requests page 1 with this activity's handler. Fetched or local messages
 * replace the list through showMessages, and further pages are added through appendMessages.
 * loadNextPage and these callbacks share pageIndex and loadingMore; the footer stays only while
 * each loaded page held 20 messages, and never after local messages are shown.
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
import com.rk.android.weather.adapter.MessageAdapter;
import com.rk.android.weather.db.SystemMessageDBUtil;
import com.rk.android.weather.entity.SystemMessage;
import com.rk.android.weather.task.LoadSystemMessageTask;
import com.rk.android.weather.ui.view.LoadMoreFooter;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes: MSG_FAILED is posted when the first page cannot be requested, and
	 * FOOTER_LOAD_MORE is passed to the footer along with the handler.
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

	private MessageAdapter adapter;

	/**
	 * 系统消息集合.
	 */
	private List<SystemMessage> messages;
	
	/**
	 * Cleared in onDestroy; loadFirstPage checks it for null before posting to it.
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
		setContentView(R.layout.system_message);
		setupGestureDetector(true);
		initHandler();
		findViews();
		// setupListView relies on tipLayout and listView, which findViews has just looked up.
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
		titleView.setText(getString(R.string.str_system_message));
	}
	
	private void initHandler() {
		// Must run before setupListView, which gives this handler to the footer and the
		// load task.
		handler = new SystemMessageHandler(this);
	}
	
	private void setupListView() {
		emptyTipView = new LoadingView(this);
		tipLayout.removeAllViews();
		// The tip area is emptied first so it holds only this loading view.
		tipLayout.addView(emptyTipView);
		loadMoreFooter = new LoadMoreFooter(this, handler, FOOTER_LOAD_MORE);
		// The footer is attached before setAdapter because older ListView versions accept footers
		// only before an adapter is set.
		listView.addFooterView(loadMoreFooter);
		// messages is still null here; the adapter receives the real list later through
		// setMessages.
		adapter = new MessageAdapter(this, messages);
		listView.setAdapter(adapter);
		showLoading();
		loadFirstPage();
	}
	
	private void loadFirstPage() {
		// With no network a toast is shown and MSG_FAILED is posted in place of starting a task.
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
			// The fourth argument is false here and true in loadNextPage; the page number is the
			// other difference.
			new LoadSystemMessageTask(this, false, pageIndex, false, handler).executeOnExecutor(RKApplication.executor, new Void[]{});
		}
	}
	
	/**
	 * Reads the stored messages through the content resolver and shows them with showFirst set, so
	 * the load-more footer is removed whatever their count.
	 */
	final void showLocalMessages() {
		SystemMessageDBUtil db = new SystemMessageDBUtil(this.getContentResolver());
		List<SystemMessage> messages = db.getMessages();
		showMessages(messages, true);
	}
	
	/**
	 * Replaces the whole list and resets pageIndex to 1; a null or empty list goes to
	 * showEmptyTip, which shows the empty tip only if nothing was shown before.
	 */
	void showMessages(List<SystemMessage> messages, boolean showFirst) {
		if (null == messages || messages.size() == 0) {
			showEmptyTip();
		} else {
			pageIndex = 1;
			tipLayout.setVisibility(View.GONE);
			listView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
			listView.setVisibility(View.VISIBLE);
			if (null == this.messages) {
				this.messages = new ArrayList<SystemMessage>();
			}
			this.messages.clear();
			this.messages.addAll(messages);
			// The caller's list is emptied after copying, so only this.messages, the list handed
			// to the adapter, keeps the items.
			messages.clear();
			if (null != adapter) {
				adapter.setMessages(this.messages);
				adapter.notifyDataSetChanged();
			}
			// Example: 25 fetched messages keep the footer with its load-more tip, 12 remove it,
			// and 25 local messages with showFirst true also remove it.
			if (showFirst || this.messages.size() < 20) {
				listView.removeFooterView(loadMoreFooter);
			} else {
				loadMoreFooter.setTip(getString(R.string.str_click_to_load_more));
			}
		}
	}
	
	void appendMessages(List<SystemMessage> messages) {
		if (null == messages || messages.size() == 0) {
			// An empty page undoes the increment made in loadNextPage, so the same page is asked
			// for again; the value stays at least 1.
			if (pageIndex > 1) {
				--pageIndex;
			}
			showEmptyTip();
		} else {
			if (null == this.messages) {
				this.messages = new ArrayList<SystemMessage>();
			}
			this.messages.addAll(messages);
			messages.clear();
			if (null != adapter) {
				adapter.setMessages(this.messages);
				adapter.notifyDataSetChanged();
			}
			// Every loaded page must have been full to keep the footer: at pageIndex 2, 40
			// messages keep it and 33 remove it.
			if (this.messages.size() >= pageIndex * 20) {
				loadMoreFooter.setTip(getString(R.string.str_click_to_load_more));
			} else {
				listView.removeFooterView(loadMoreFooter);
			}
		}
	}
	
	/**
	 * loadingMore stops a repeat request while one is running and is reset here only when no task
	 * starts; pageIndex is raised before the task is created.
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
			new LoadSystemMessageTask(this, false, pageIndex, true, handler).executeOnExecutor(RKApplication.executor, new Void[]{});
		}
	}
	
	/**
	 * The footer is always removed; the empty tip replaces the list only when no messages are
	 * held, so a failed later page leaves the list on screen.
	 */
	private void showEmptyTip() {
		listView.removeFooterView(loadMoreFooter);
		if (null == messages || messages.size() <= 0) {
			emptyTipView.showEmpty(getString(R.string.str_system_message_empty));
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
	 * Used by the back button, the back key and the swipe gesture, so all three close the screen
	 * with the same animation.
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
		// Dropping the handler keeps loadFirstPage from posting to it after the activity is gone.
		handler = null;
	}
}
