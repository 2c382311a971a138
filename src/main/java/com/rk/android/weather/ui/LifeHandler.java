/*
 * Main-thread handler for the life screen that reacts to three codes: station values (1001),
 * opening a site detail screen (1002) and a full refresh (3001). It reads and writes the
 * activity's fields directly, including its drawer, current tab and three pull-to-refresh views.
 * Any other code is ignored.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;

class LifeHandler extends Handler {
    final LifeActivity activity;


    LifeHandler(LifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        // 1001 fills in station values: the buy button is hidden (GONE) and the value row is
        // shown. AQI comes from the first 24-hour entry, so that list must not be empty.
        case 1001:
            if(this.activity.stationInfo != null) {
                this.activity.buyBtn.setVisibility(View.GONE);
                this.activity.valLayout.setVisibility(View.VISIBLE);
                this.activity.aqiVal.setText("AQI:" + this.activity.stationInfo.getStationData24hours().get(0).getAqi());
                this.activity.pm25Val.setText("pm2.5:  " + this.activity.stationInfo.getPm25());
            }
            break;
        case 1002:
            // An arg1 of 0 toggles the drawer before leaving, and any other value leaves the
            // drawer as it is.
            if(message.arg1 == 0) {
                this.activity.menuDrawer.toggleMenu();
            }

            Intent intent = new Intent(this.activity.activity, ShowDisLifeActivity.class);
            // obj must be the site id String, which is sent as the siteMn extra. Any other object
            // type throws ClassCastException.
            intent.putExtra("siteMn", (String)message.obj);
            this.activity.startActivity(intent);
            // The transition is set on the parent activity, which hosts this screen.
            this.activity.getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
            break;
        case 3001:
            // Starts RefreshTask on the shared app executor and clears both loaded flags. It then
            // shows the spinner only for the current tab: 0 is bus, 1 is home and 2 is mobile. Any
            // other tab value shows no spinner.
            this.activity.new RefreshTask().executeOnExecutor(RKApplication.executor, new Void[0]);
            this.activity.homeLoaded = false;
            this.activity.mobileLoaded = false;
            switch(this.activity.currentTab) {
            case 0:
                this.activity.busScroll.setRefreshing();
                break;
            case 1:
                this.activity.homeScroll.setRefreshing();
                break;
            case 2:
                this.activity.mobileScroll.setRefreshing();
            }
        }

    }
}
