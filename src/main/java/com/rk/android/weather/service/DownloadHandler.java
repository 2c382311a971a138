/*
 * Runs on the handler's looper and reacts to two message codes from DownloadNewVersionService:
 * 10001 casts msg.obj to Integer and passes it to updateProgress, while 10002 cancels notification
 * -100002, when a manager is set, then stops the service.
 */
package com.rk.android.weather.service;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
	final DownloadNewVersionService service;

	DownloadHandler(DownloadNewVersionService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 10001) {
			int progress = (Integer) msg.obj;
			service.updateProgress(progress);
		} else if (msg.what == 10002) {
			if (service.notificationManager != null) {
				service.notificationManager.cancel(-100002);
			}
			service.stopSelf();
		}
	}
}
