/*
 * Attached to the empty tip by showEmptyTip. A tap switches to the loading state and reruns the
 * page-1 request, bypassing loadData's loading flag.
 */
package com.rk.android.weather.ui.view;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final DiscoveryLifeView owner;

    RetryClickListener2(DiscoveryLifeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showLoading();
        owner.requestData();
    }
}
