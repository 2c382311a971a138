/*
 * Runs on the looper of the thread that created it and dispatches fragment updates by message
 * code. 10001 and 10002 end pull-to-refresh, then show the loaded weather or pass null weather to
 * updateWeatherViews. 10003 and 10004 show and hide progress. 10005 ends refresh and binds life
 * data. 10006 sets the ads.
 */
package com.rk.android.weather.home;

import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.Weather;

import java.util.List;

class WeatherHandler extends Handler {

    final WeatherFragment owner;

    WeatherHandler(WeatherFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10001:
                owner.scrollView.onRefreshComplete();
                // msg.obj must be a Weather for this code, or the cast fails.
                owner.handleWeather((Weather)msg.obj);
                break;
            case 10002:
                owner.scrollView.onRefreshComplete();
                owner.updateWeatherViews(null, false);
                break;

            case 10003:
                owner.showProgress();
                break;
            case 10004:
                owner.hideProgress();
                break;

            case 10005:
                // msg.obj must be a List for 10005 (LoadDiscoveryLifeTask's articles) and 10006
                // (AdListTask's ads), or the cast fails.
                owner.scrollView.onRefreshComplete();
                owner.bindLifeData((List) msg.obj);
                break;
            case 10006:
                owner.setAds((List)msg.obj);
                break;
        }
    }
}
