/*
 * Shows a paged list of comments, 20 per page, fetched by CommentListTask, which is given
 * commentHandler; showFirstPage and appendComments take the results. onCreate must create the
 * handler before initListView, because the load-more footer and each task are built with it. The
 * first page replaces the list and later pages are appended, with page tracking the last page
 * requested. The footer stays only while the total fills every requested page; when nothing is
 * loaded at all, the list is swapped for an empty tip.
 */
package com.rk.android.weather.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.CommentAdapter;
import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.task.CommentListTask;
import com.rk.android.weather.ui.view.LoadMoreFooter;
import com.rk.android.weather.ui.view.LoadingView;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowCommentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes used with commentHandler; MSG_LOAD_MORE is the one the footer is built with,
	 * and MSG_LOAD_FAILED is sent when there is no network.
	 */
	public static final int MSG_COMMENTS_REFRESH = 10001;

	public static final int MSG_LOAD_FAILED = 10002;

	public static final int MSG_LOAD_MORE = 10003;// 10003

	public static final int MSG_ITEM_CLICK = 10004;

	public static final int MSG_RETRY = 10005;

	/**
	 * One-based number of the last page requested; loadNextPage raises it before the request and
	 * appendComments lowers it again when that page comes back empty.
	 */
	int page = 1;

	private CommentAdapter commentAdapter;

	private RelativeLayout backLayout;

	private RelativeLayout tipLayout;

	private TextView titleView;

	private ListView commentListView;

	private LoadMoreFooter loadMoreFooter;

	private LoadingView tipView;

	/**
	 * Stops loadNextPage from starting a second request while one is pending; it is cleared here
	 * only on the no-network path.
	 */
	boolean isLoading;

	private List<Comment> comments;

	private Handler commentHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.show_comment);
		setupGestureDetector(true);
		initHandler();
		findViews();
		initListView();
	}

	private void findViews() {
		initTitleBar();
		tipLayout = (RelativeLayout) findViewById(R.id.rlTip);
		commentListView = (ListView) findViewById(R.id.listView);
	}

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_sj_comment));
	}

	private void initHandler() {
		commentHandler = new ShowCommentHandler(this);
	}

	private void initListView() {
		tipView = new LoadingView(this);
		tipLayout.removeAllViews();
		tipLayout.addView(tipView);
		loadMoreFooter = new LoadMoreFooter(this, commentHandler,MSG_LOAD_MORE);
		commentListView.addFooterView(loadMoreFooter);
		// comments is still null here; the adapter gets the real list through setComments once the
		// first page arrives.
		commentAdapter = new CommentAdapter(this, comments);
		commentListView.setAdapter(commentAdapter);
		showLoading();
		loadFirstPage();
	}

	private void loadFirstPage(){
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(getString(R.string.str_connectivity_failed),false);
			// commentHandler is null after onDestroy, and then the failure message is skipped.
			if (commentHandler != null) {
				Message message = new Message();
				message.what = MSG_LOAD_FAILED;
				commentHandler.sendMessage(message);
			}
			
		} else {
			page=1;
			// Same call as in loadNextPage except for the fourth argument, which is false here and
			// true there.
			new CommentListTask(this, false, page, false, commentHandler).executeOnExecutor(RKApplication.executor, new Void[] {});
		}
	}

	void showFirstPage(List<Comment> comments) {
		if (comments == null || comments.size() == 0) {

			showEmptyTip();
			return;
		}
		page = 1;
		tipLayout.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		commentListView.setAnimation(animation);
		commentListView.setVisibility(View.VISIBLE);
		if (this.comments == null) {
			this.comments = new ArrayList<Comment>();
		}
		this.comments.clear();
		this.comments.addAll(comments);
		// Empties the caller's list after copying it, so the passed list must not be reused.
		comments.clear();
		if (commentAdapter != null) {
			commentAdapter.setComments(this.comments);
			commentAdapter.notifyDataSetChanged();
		}
		// A first page of 20 or more keeps the footer offering more; a shorter page removes it.
		if (this.comments.size() >= 20) {
			loadMoreFooter.setTip(getString(R.string.str_click_to_load_more));

		} else {
			commentListView.removeFooterView(loadMoreFooter);
		}
	}

	void appendComments(List<Comment> comments) {
		if (comments == null || comments.size() == 0) {
			// For example, if page 3 comes back empty, page drops back to 2 so the next click asks
			// for page 3 again; it never goes below 1.
			if (page > 1)
				page--;
			showEmptyTip();
			return;
		}
		if (this.comments == null) {
			this.comments = new ArrayList<Comment>();
		}
		this.comments.addAll(comments);
		comments.clear();
		if (commentAdapter != null) {
			commentAdapter.setComments(this.comments);
			commentAdapter.notifyDataSetChanged();
		}
		// The footer stays only while the total reaches page times 20: at page 2, 40 comments keep
		// it and 35 remove it.
		if (this.comments.size() >= page * 20) {
			loadMoreFooter.setTip(getString(R.string.str_click_to_load_more));
		} else {
			commentListView.removeFooterView(loadMoreFooter);
		}
	}

	final void loadNextPage() {

		if (!isLoading) {
			isLoading = true;
			if (!NetworkUtils.isNetworkAvailableInApp()) {

				ToastUtils.showToast(getString(R.string.str_connectivity_failed),false);
				isLoading = false;
			} else {
				loadMoreFooter.setTip(getString(R.string.str_loading_more));
				page++;
				new CommentListTask(this, false, page, true, commentHandler).executeOnExecutor(RKApplication.executor, new Void[] {});
			}
		}
	}

	final void showEmptyTip() {
		commentListView.removeFooterView(loadMoreFooter);
		// The footer is always removed, but the list is hidden only when nothing is loaded, so an
		// empty later page leaves the existing comments on screen.
		if (comments == null || comments.size() <= 0) {
			tipView.showEmpty(getString(R.string.str_sj_comment_empty));
			commentListView.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		}

	}

	private void showLoading() {
		tipView.showLoading();
		commentListView.setVisibility(View.GONE);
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

		}
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the activity's reference to the handler; loadFirstPage checks for this null before
		// sending.
		commentHandler = null;
	}

}
