/*
 * Routes DiscoveryLifeTask results to the owning view by message code, and every code ends the
 * pull-to-refresh animation. A refresh success passes the list to onDataLoaded and a refresh
 * failure shows the empty tip. A load-more success appends the items, and a load-more failure
 * undoes the page increment made by loadMore.
 */
package com.rk.android.weather.ui.view;

import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.DiscoveryLife;

import java.util.List;

class DiscoveryLifeHandler extends Handler {
    final DiscoveryLifeView owner;

    DiscoveryLifeHandler(DiscoveryLifeView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == DiscoveryLifeView.MSG_REFRESH_OK) {
            owner.onRefreshDone();
            owner.onDataLoaded((List<DiscoveryLife>) msg.obj);
        } else if (msg.what == DiscoveryLifeView.MSG_REFRESH_FAILED) {
            owner.onRefreshDone();
            owner.showEmptyTip();
        } else if (msg.what == DiscoveryLifeView.MSG_LOAD_MORE_OK) {
            owner.onRefreshDone();
            owner.onMoreDataLoaded((List<DiscoveryLife>) msg.obj);
        } else if (msg.what == DiscoveryLifeView.MSG_LOAD_MORE_FAILED) {
            // Guarded so page never drops below 1.
            if (owner.page > 1) {
                owner.page--;
            }
            owner.onRefreshDone();
        }
    }
}
