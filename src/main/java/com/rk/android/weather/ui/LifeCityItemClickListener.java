/*
 * Row tap in the city list. It reads the coordinates kept on the row's SiteViewHolder and stores
 * them as the location setting. It then closes the drawer, raises the locating flag and starts a
 * pull-down refresh of the bus scroll view from the top.
 */
package com.rk.android.weather.ui;

import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rk.android.weather.adapter.SiteAdapter;
import com.rk.android.weather.prefs.WeatherSettings;

class LifeCityItemClickListener implements AdapterView.OnItemClickListener {
    final LifeActivity activity;


    LifeCityItemClickListener(LifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view's tag must be a SiteViewHolder whose latitude and longitude parse as
        // doubles. parseDouble throws on null or non-numeric text.
        SiteAdapter.SiteViewHolder holder = (SiteAdapter.SiteViewHolder)view.getTag();
        WeatherSettings.setLocationLatitude(Double.parseDouble(holder.latitude));
        WeatherSettings.setLocationLongitude(Double.parseDouble(holder.longitude));
        this.activity.menuDrawer.toggleMenu();
        this.activity.locating = true;
        // PULL_FROM_START plus the scroll to 0,0 brings the refresh header into view at the top
        // before refreshing begins.
        this.activity.busScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.activity.busScroll.getRefreshableView().smoothScrollTo(0, 0);
        this.activity.busScroll.setRefreshing();
    }
}
