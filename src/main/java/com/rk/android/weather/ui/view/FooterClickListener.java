/*
 * Turns a tap on the load-more footer's tip into a message carrying the footer's what code, sent
 * to the footer's handler; with no handler the tap does nothing.
 */
package com.rk.android.weather.ui.view;

import android.os.Message;
import android.view.View;

/**
 * 点击加载更多尾部时发送消息
 * 
 */
class FooterClickListener implements View.OnClickListener {
	final LoadMoreFooter owner;
	
	FooterClickListener(LoadMoreFooter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.handler != null) {
			Message msg = new Message();
			msg.what = owner.what;
			owner.handler.sendMessage(msg);
		}
	}
}
