/*
 * Runs on the page's behalf when load results arrive and dispatches on the page's four message
 * codes. Each outcome first stops any pull-to-refresh indicator, then either shows the first-page
 * result, shows the empty tip, or merges further photos.
 */
package com.rk.android.weather.ui.view;

import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.HotPhoto;
import com.rk.android.weather.entity.ShiKePhotoArray;

import java.util.List;

/**
 * 热图页面的消息处理
 * 
 */
class HotPhotoHandler extends Handler {
	final HotPhotoPage owner;
	
	HotPhotoHandler(HotPhotoPage owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == HotPhotoPage.MSG_HOT_LOADED) {
			owner.stopRefreshing();
			HotPhoto photo = (HotPhoto) msg.obj;
			owner.onHotPhotoLoaded(photo);
		} else if (msg.what == HotPhotoPage.MSG_LOAD_FAILED) {
			owner.stopRefreshing();
			owner.showEmpty();
		} else if (msg.what == HotPhotoPage.MSG_MORE_LOADED) {
			owner.stopRefreshing();
			
			@SuppressWarnings("unchecked")
			List<ShiKePhotoArray> photos = (List<ShiKePhotoArray>) msg.obj;
			// arg1 carries the total count that decides whether more pages may be pulled.
			owner.onMorePhotosLoaded(photos, msg.arg1);
		} else if (msg.what == HotPhotoPage.MSG_MORE_FAILED) {
			// Undoes the increment loadMorePhotos made before requesting, never going below page
			// 1, so the same page is requested on the next pull-up.
			if (owner.page > 1) {
				owner.page--;
			}
			owner.stopRefreshing();
		}
	}
}
