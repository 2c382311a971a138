package com.rk.android.weather.ui.view;

import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.ShiKeEntity;
import com.rk.android.weather.entity.ShiKePhotoArray;

import java.util.List;

class ShiKeHandler extends Handler {
	final ShiKeView owner;

	ShiKeHandler(ShiKeView showView) {
		owner = showView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every completion stops both refresh spinners before updating content.
		if (msg.what == ShiKeView.MSG_ENTITY_LOADED) {//视客实体加载完成
			owner.stopRefresh();
			owner.onEntityLoaded((ShiKeEntity) msg.obj);
		}else if (msg.what == ShiKeView.MSG_LOAD_FAILED) {//视客加载失败
			owner.stopRefresh();
			owner.showEmpty();
		}else if (msg.what == ShiKeView.MSG_LIST_LOADED) {//视图列表加载完成
			owner.stopRefresh();
			// arg1 carries the total item count used to decide about load-more.
			owner.onPhotosLoaded((List<ShiKePhotoArray>) msg.obj,msg.arg1);
		}else if (msg.what == ShiKeView.MSG_MORE_FAILED) {//更多数据加载失败
			// Undoes the page increment made in loadMorePhotos.
			if(owner.page > 1){
				owner.page--;// 回退到上一页
			}
			owner.stopRefresh();
		}else if(msg.what == ShiKeView.MSG_START_REFRESH){//开始刷新
			if(owner.scrollView != null){
				// setRefreshing only shows the refreshing state (PullToRefresh 2.1.1 calls no
				// listener for it), so the reload starts here.
				owner.scrollView.setRefreshing();
				owner.loadPhotos();
			}
		}
	}
}
