/*
 * Replacement for a class of the modified PullToRefresh copy that the app used (not served by any
 * registry): the stock PullToRefreshListView that also reports its scrolling to a
 * MyOnScrollListener and tells an OnPositionChangedListener which row is at the top. Positions
 * count the header views that the user added (the first is 0), not the list's own pull header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class PullToRefreshListView1 extends PullToRefreshListView {

	/** Header views the library itself put in the list (the pull header frame). */
	private final int ownHeaders;
	private PullToRefreshAdapterViewBase1.MyOnScrollListener myOnScrollListener;
	private PullToRefreshAdapterViewBase1.OnPositionChangedListener positionChangedListener;
	private int lastPosition = -1;

	public PullToRefreshListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		ownHeaders = getRefreshableView().getHeaderViewsCount();
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (myOnScrollListener != null) {
					myOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (myOnScrollListener != null) {
					myOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				int position = Math.max(0, firstVisibleItem - ownHeaders);
				View row = view.getChildAt(position + ownHeaders - firstVisibleItem);
				if (row == null) {
					return;
				}
				if (myOnScrollListener != null) {
					myOnScrollListener.onScollPositionChanged(row, position);
				}
				if (position != lastPosition) {
					lastPosition = position;
					if (positionChangedListener != null) {
						positionChangedListener.onPositionChanged(position, row);
					}
				}
			}
		});
	}

	public void setMyOnScrollListener(PullToRefreshAdapterViewBase1.MyOnScrollListener listener) {
		myOnScrollListener = listener;
	}

	public void setOnPositionChangedListener(PullToRefreshAdapterViewBase1.OnPositionChangedListener listener) {
		positionChangedListener = listener;
	}
}
