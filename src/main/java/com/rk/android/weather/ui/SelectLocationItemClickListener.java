/*
 * Handles a tap on one location row. Tapping the current location just closes the screen. A new
 * choice is posted to any live SendShiJingActivity and ShowDraftActivity handlers, stored as
 * current, and the list is redrawn before the screen closes.
 */
package com.rk.android.weather.ui;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class SelectLocationItemClickListener implements OnClickListener {
	final SelectLocationActivity.LocationAdapter parentAdapter;
	private final String location;
	SelectLocationItemClickListener(SelectLocationActivity.LocationAdapter parentAdapter, String location) {
		this.parentAdapter = parentAdapter;
		this.location = location;
	}

	@Override
	public void onClick(View v) {
		if(location.equals(parentAdapter.activity.currentLocation)) {
			parentAdapter.activity.onSwipeBack();
		} else {
			// Each target is reached through its static instance and messaged only when both the
			// instance and its handler exist. Their handlers treat 10003 and 10001 as a place
			// change.
			if(SendShiJingActivity.instance != null && SendShiJingActivity.instance.getHandler() != null) {
				Message msg = new Message();
				msg.what = 10003;
				msg.obj = location;
				SendShiJingActivity.instance.getHandler().sendMessage(msg);
			}
			
			if (ShowDraftActivity.instance != null && ShowDraftActivity.instance.getHandler() != null) {
				Message msg = new Message();
				msg.what = 10001;
				msg.obj = location;
				ShowDraftActivity.instance.getHandler().sendMessage(msg);
			}
			parentAdapter.activity.currentLocation = location;
			// The redraw comes after currentLocation changes, so the rows render the new
			// selection.
			parentAdapter.notifyDataSetChanged();
			parentAdapter.activity.onSwipeBack();
		}
	}
}
