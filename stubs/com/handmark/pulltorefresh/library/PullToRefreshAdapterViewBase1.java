/*
 * Replacement for a class of the modified PullToRefresh copy that the app used (not served by any
 * registry). There it was the base of PullToRefreshListView1; here PullToRefreshListView1 extends
 * the stock PullToRefreshListView, and this class keeps only the listener types its users name.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;
import android.widget.AbsListView;

public final class PullToRefreshAdapterViewBase1 {

	private PullToRefreshAdapterViewBase1() {
	}

	/**
	 * The list's scroll events, and on every scroll the row at the top of the list with its
	 * position (the list's own pull header not counted).
	 */
	public interface MyOnScrollListener extends AbsListView.OnScrollListener {
		void onScollPositionChanged(View v, int position);
	}

	/** Told when another row comes to the top of the list: its position and its view. */
	public interface OnPositionChangedListener {
		void onPositionChanged(int position, View view);
	}
}
