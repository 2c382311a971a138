/*
 * Applies SendShiJingActivity messages on the handler's thread. A loaded photo is stored and
 * previewed, and a photo error ends editing with a toast. A picked place name updates the location
 * line.
 */
package com.rk.android.weather.ui;

import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.PhotoInfo;
import com.rk.android.weather.util.ToastUtils;

class SendShiJingHandler extends Handler {
	final SendShiJingActivity activity;
	SendShiJingHandler(SendShiJingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 10001) {
			this.activity.photoInfo = (PhotoInfo) msg.obj;
			// photoInfo is assigned before refreshLocation and the preview run.
			this.activity.refreshLocation();
			this.activity.showPhotoPreview();
		} else if(msg.what == 10002) {
			ToastUtils.showToast(this.activity.getString(R.string.str_photo_error), false);
			this.activity.finishEditing(true);
		} else if(msg.what == 10003) {
			// Both the view and locationInfo must exist. The text is currentLocation followed by
			// the place: base "X" and place "Y" show "XY".
			if(this.activity.locationView != null) {
				if(this.activity.locationInfo != null) {
					this.activity.locationInfo.setCurrentLocation(String.valueOf(msg.obj));
					this.activity.locationView.setText(this.activity.currentLocation + String.valueOf(msg.obj));
				}
			}
		}
	}

}
