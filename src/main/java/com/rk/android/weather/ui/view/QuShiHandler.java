/*
 * Dispatches trend view messages by numeric code to the owning QuShiView. 100001 shows a list and
 * 100002 shows the empty message. 100003 asks for more, 100004 appends a further list and 100005
 * marks a failed page.
 */
package com.rk.android.weather.ui.view;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 趋势视图的消息处理
 * 
 */
class QuShiHandler extends Handler {
	final QuShiView owner;
	
	QuShiHandler(QuShiView owner) {
		this.owner = owner;
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 100001) {
			List forecastList = (List) msg.obj;
			owner.showData(forecastList);
		} else if (msg.what == 100002) {
			owner.showEmptyMessage();
		} else if (msg.what == 100003) {
			owner.loadMore();
		} else if (msg.what == 100004) {
			// The loading flag is cleared on both the append and failure codes, so another page
			// can be requested afterwards.
			owner.loading = false;
			List forecastList = (List) msg.obj;
			owner.appendData(forecastList);
		} else if (msg.what == 100005) {
			owner.loading = false;
			// Rolls page back after a failure, never below 1.
			if (owner.page > 1) {
				owner.page--;
			}
		}
	}
}
