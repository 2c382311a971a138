/*
 * Timer task that sets the download's cancelled field and, unless the task already reports itself
 * cancelled, calls cancel(true) on it; any exception is printed, not rethrown.
 */
package com.rk.android.weather.service;

import java.util.TimerTask;

class DownloadTimeoutTask extends TimerTask {
	final DownloadNewVersionService.DownloadTask download;

	DownloadTimeoutTask(DownloadNewVersionService.DownloadTask download) {
		this.download = download;
	}

	@Override
	public void run() {
		try {
			download.cancelled = true;
			if (!download.isCancelled()) {
				download.cancel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
