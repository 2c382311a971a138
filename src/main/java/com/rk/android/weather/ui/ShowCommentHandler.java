/*
 * Updates ShowCommentActivity's paged comment list from handler messages. The messages cover the
 * first page, the empty state, a next-page request, an appended page and a failed page load.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ShowCommentHandler extends Handler {
	final ShowCommentActivity activity;
	ShowCommentHandler(ShowCommentActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 10001) {
			this.activity.showFirstPage((List) msg.obj);
		} else if(msg.what == 10002) {
			this.activity.showEmptyTip();
		} else if(msg.what == 10003) {
			this.activity.loadNextPage();
		} else if(msg.what == 10004) {
			// isLoading is cleared on both success and failure, so another load can start.
			this.activity.isLoading = false;
			this.activity.appendComments((List) msg.obj);
		} else if(msg.what == 10005) {
			this.activity.isLoading = false;
			// A failed load undoes one page step but keeps page at least 1: 3 becomes 2, and 1
			// stays 1.
			if(this.activity.page > 1) {
				this.activity.page--;
			}
		}
	}
}
