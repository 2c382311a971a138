/*
 * Obtains details for one photo through PhotoService, passing the photo id, a cache key and the
 * value 60. It reports them to a Handler with sendMessage: 10001 with the PhotoInfo, or 10002 on
 * failure or cancellation.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.PhotoInfo;
import com.rk.android.weather.util.FileUtil;
import com.rk.android.weather.util.PhotoService;

public class PhotoInfoTask extends DialogTask {

	private Handler handler;
	private String photoId;
	private String cacheKey;
	private PhotoInfo photoInfo;

	public PhotoInfoTask(Activity activity, boolean isRunDialog,
			String cacheKey, String photoId, Handler handler) {
		super(activity, isRunDialog);

		this.cacheKey = cacheKey;
		this.photoId = photoId;
		this.handler = handler;
	}

	@Override
	protected Boolean runTask(Void... voids) {
		boolean result = true;

		// request declares no checked exceptions, so this catch only turns runtime exceptions into
		// a false result.
		try {
			result = request();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}

	private boolean request() {
		boolean result = true;

		photoInfo = PhotoService.getPhotoInfo(photoId, cacheKey, 60);
		// On a null result, FileUtil is asked to delete the entries stored under both cacheKey and
		// photoId before false is returned.
		if (photoInfo == null) {
			result = false;
			FileUtil.deleteFile(cacheKey);
			FileUtil.deleteFile(photoId);
		}

		return result;
	}

	@Override
	protected void onTaskResult(final Boolean result) {
		super.onTaskResult(result);

		if (handler != null) {
			Message msg = new Message();
			if (result) {
				msg.what = 10001;
				msg.obj = photoInfo;
			} else {
				msg.what = 10002;
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (handler != null) {
			Message msg = new Message();
			msg.what = 10002;
			handler.sendMessage(msg);
		}
	}
}
