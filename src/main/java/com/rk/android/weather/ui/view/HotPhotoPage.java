/*
 * Shows a list of hot photos under a large header photo, with a title bar that fades in as the
 * header scrolls away. The first page is fetched by HotPhotoTask and further pages by
 * ShiKePhotoTask, both on the app executor. Results and failures come back as messages to a
 * HotPhotoHandler, which calls back into the package-level methods here. A pull-down on the scroll
 * view reloads the first page; a pull-up on the list requests the next page, and page tracks the
 * last page requested. While nothing is loaded, a tip area replaces the content and can be tapped
 * to retry.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.PhotoAdapter;
import com.rk.android.weather.entity.HotPhoto;
import com.rk.android.weather.entity.ShiKePhotoArray;
import com.rk.android.weather.task.HotPhotoTask;
import com.rk.android.weather.task.ShiKePhotoTask;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ScreenUtil;
import com.rk.android.weather.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门图片页面
 * 
 */
public class HotPhotoPage extends LinearLayout implements AbsListView.OnScrollListener {
	/**
	 * Message codes sent to the handler by this page and read by HotPhotoHandler.
	 */
	public static final int MSG_HOT_LOADED = 10001;
	public static final int MSG_LOAD_FAILED = 10002;
	public static final int MSG_MORE_LOADED = 10003;
	public static final int MSG_MORE_FAILED = 10004;
	
	private Activity activity;
	private Handler handler;
	private LinearLayout tipLayout;
	private RelativeLayout contentLayout;
	private LoadingView tipWidget;
	private ShiKeHeaderView headerView;
	private PullToRefreshListView listView;
	private PullToRefreshScrollView scrollView;
	private PhotoAdapter adapter;
	private List<ShiKePhotoArray> photos;
	
	private LinearLayout titleBg;
	private View titleView;
	private View statusBarView1;
	private View statusBarView2;
	
	private int scrollThreshold;
	private boolean loading;
	int page = 1;
	
	public HotPhotoPage(Context context) {
		super(context);
	}
	
	/** 在指定的Activity中构建热图页面 */
	public HotPhotoPage(Activity activity) {
		// The view itself uses the application context, while activity is kept for inflation,
		// strings and the load tasks; setupLists needs the views found by initViews, so the order
		// matters.
		this(activity.getApplicationContext());
		this.activity = activity;
		initHandler();
		initViews();
		setupLists();
	}
	
	/** 初始化包含的视图对象 */
	private void initViews() {
		View parentView = LayoutInflater.from(activity).inflate(R.layout.hot_photo_view, this, true);

		tipLayout = (LinearLayout) parentView.findViewById(R.id.llTipLayout);
		contentLayout = (RelativeLayout) parentView.findViewById(R.id.rlContent);
		
		listView = (PullToRefreshListView) parentView.findViewById(R.id.listView);
		scrollView = (PullToRefreshScrollView) parentView.findViewById(R.id.pullRefreshScrollView);
		
		titleBg = (LinearLayout) parentView.findViewById(R.id.titleBg);
		// Starts fully transparent; onScroll raises the alpha as the header moves up.
		titleBg.setAlpha(0.0f);
		titleView = parentView.findViewById(R.id.titleView);

		initStatusBar(parentView);
	}

	private void initStatusBar(View parentView) {
		statusBarView1 = parentView.findViewById(R.id.statusBarView1);
		statusBarView1.setVisibility(View.GONE);
		
		statusBarView2 = parentView.findViewById(R.id.statusBarView2);
		statusBarView2.setVisibility(View.GONE);
		
		//在4.4系统以上则显示沉浸式状态栏。
		if (Build.VERSION.SDK_INT >= 19) {
			int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
			
			ViewGroup.LayoutParams params = statusBarView1.getLayoutParams();
			params.height = statusBarHeight;
			
			statusBarView1.setLayoutParams(params);
			statusBarView1.setVisibility(View.VISIBLE);
			
			statusBarView2.setLayoutParams(params);
			statusBarView2.setVisibility(View.VISIBLE);
		}
	}
	
	/** 初始化Handler对象 */
	private void initHandler() {
		handler = new HotPhotoHandler(this);
	}
	
	/** 初始化List控件，设置相关监听事件。 */
	private void setupLists() {
		tipWidget = new LoadingView(activity, false);
		tipLayout.removeAllViews();
		tipLayout.addView(tipWidget);
		
		loading = false;
		photos = new ArrayList<ShiKePhotoArray>();
		
		headerView = new ShiKeHeaderView(activity);
		listView.getRefreshableView().addHeaderView(headerView);
		// Pull-up for more stays off until a first-page result shows at least 19 photos.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener(new ListRefreshListener());
		listView.setOnScrollListener(this);
		
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(new ScrollRefreshListener());
		
		adapter = new PhotoAdapter(activity, photos);
		listView.setAdapter(adapter);
		
		// photos is empty at this point, so the empty tip is shown until a load starts.
		showEmpty();
		
		// The scroll distance over which the title fades in: header photo height minus status bar
		// and title heights, e.g. 600 − (60 + 120) = 420 px.
		scrollThreshold = headerView.getPhotoHeight()
				- (statusBarView1.getLayoutParams().height + titleView.getLayoutParams().height);
	}
	
	/** 加载热门图片 */
	public void load() {
		// loading is set here and cleared only in setupLists, so only the first call starts a
		// load; later reloads go through the empty-tip tap or pull-down.
		if (!loading) {
			loading = true;
			showLoading();
			loadHotPhotos();
		}
	}
	
	/** 加载首页热门图片 */
	final void loadHotPhotos() {
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(activity.getString(R.string.str_connectivity_failed), false);
			// Posting the failure message routes the no-network case through the same handler path
			// as a failed request.
			if (handler != null) {
				Message msg = new Message();
				msg.what = MSG_LOAD_FAILED;
				handler.sendMessage(msg);
			}
		} else {
			// The task receives the handler so its result arrives on the UI thread through
			// HotPhotoHandler.
			HotPhotoTask task = new HotPhotoTask(activity, false, handler);
			task.executeOnExecutor(RKApplication.executor);
		}
	}
	
	/** 加载更多图片 */
	private void loadMorePhotos() {
		// Incremented before the request; the failure message makes the handler roll it back.
		page++;
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(activity.getString(R.string.str_connectivity_failed), false);
			if (handler != null) {
				Message msg = new Message();
				msg.what = MSG_MORE_FAILED;
				handler.sendMessage(msg);
			}
		} else {
			// The current photo list is handed to the task along with the page number.
			ShiKePhotoTask task = new ShiKePhotoTask(activity, false, page, photos, handler);
			task.executeOnExecutor(RKApplication.executor);
		}
	}
	
	/** 首页热门图片加载完成 */
	void onHotPhotoLoaded(HotPhoto photo) {
		if (photo == null) {
			ToastUtils.showToast(activity.getString(R.string.str_loading_failed), false);
			// showEmpty only acts when no photos are held, so a failed reload keeps any list
			// already shown.
			showEmpty();
		} else {
			// A fresh first page restarts paging.
			page = 1;
			showContent();
			
			headerView.bindPhoto(photo.getHeadPhoto());
			
			photos = photo.getPhotos();
			if (photos != null && photos.size() > 0) {
				if (adapter != null) {
					adapter.replacePhotos(photos);
					adapter.notifyDataSetChanged();
					listView.getRefreshableView().setSelection(0);
				}
			}
			
			// Fewer than 19 photos means there is nothing more to pull, e.g. 18 disables pull-up
			// and 19 enables it.
			if (photo.getCount() < 19) {
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		}
	}
	
	/** 更多图片加载完成 */
	final void onMorePhotosLoaded(List<ShiKePhotoArray> tmpPhotos, int count) {
		if (tmpPhotos == null || tmpPhotos.size() == 0) {
			if (page > 1) {
				page--;
			}
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			// The list's contents are replaced by tmpPhotos rather than appended to, so the result
			// is taken as the full list to show.
			if (photos == null) {
				photos = new ArrayList<ShiKePhotoArray>();
			} else {
				photos.clear();
			}
			photos.addAll(tmpPhotos);
			
			if (adapter != null) {
				adapter.replacePhotos(photos);
				adapter.notifyDataSetChanged();
			}
			
			// Pull-up stays on only while the reported count reaches 20.
			if (count < 20) {
				listView.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		}
	}
	
	/** 停止下拉刷新或者上拉加载更多。 */
	final void stopRefreshing() {
		// Either view may have started the refresh, so both are told it is complete.
		if (scrollView != null) {
			scrollView.onRefreshComplete();
		}
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}
	
	/** 显示加载中提示文字 */
	final void showLoading() {
		tipWidget.showLoading();
		contentLayout.setVisibility(View.GONE);
		tipLayout.setVisibility(View.VISIBLE);
		// Removes the retry listener so taps during loading do not start another request.
		tipLayout.setOnClickListener(null);
	}
	
	/** 显示空状态提示 */
	final void showEmpty() {
		if (photos == null || photos.size() <= 0) {
			tipWidget.showEmpty(activity.getString(R.string.str_shi_ke_empty));
			contentLayout.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
			// A new retry listener is set each time the empty tip is shown.
			tipLayout.setOnClickListener(new EmptyClickListener(this));
		}
	}
	
	/** 显示图片列表 */
	private void showContent() {
		// Skips the fade when the content is already visible, so repeated loads do not replay it.
		if (contentLayout.getVisibility() != View.VISIBLE) {
			tipLayout.setVisibility(View.GONE);
			
			Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
			contentLayout.setAnimation(loadAnimation);
			contentLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/** 更新刷新方式 */
	private void updateRefreshMode(int offset) {
		// offset is the header top divided by 10, so any top from −9 to 9 px counts as the list
		// being at its top; then pull-down is allowed. Otherwise pull-down is turned off, but only
		// when the scroll view is not mid-refresh.
		if (offset == 0) {
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if (scrollView.getState() == PullToRefreshBase.State.RESET) {
			scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int headerHeight = headerView.getTop();
		updateRefreshMode(headerHeight / 10);	//防止scrollMode频繁变化
		
		// A positive header top means the header is fully in view, so the title background keeps
		// its current alpha.
		if (headerHeight > 0) {
			return;
		}
		
		// The header top is negative once scrolled, e.g. a top of −210 with a threshold of 420
		// gives alpha 0.5, clamped to 0–1.
		float alpha = -headerHeight / (float) scrollThreshold;
		if (alpha < 0) {
			alpha = 0;
		} else if (alpha > 1) {
			alpha = 1;
		}
		titleBg.setAlpha(alpha);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	@Override
	public Handler getHandler() {
		return handler;
	}

	private class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			loadHotPhotos();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {}
	}
	
	private class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadMorePhotos();
		}
	}
}
