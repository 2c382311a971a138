/*
 * Hands an ad list that arrives as a Handler message back to its banner view. Only messages with
 * code 10006 are acted on, and their obj is cast to a list of WeatherAD.
 */
package com.rk.android.weather.ui.view;

import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.WeatherAD;

import java.util.List;

class AdBannerHandler extends Handler {

    final AdBannerView banner;

    AdBannerHandler(AdBannerView adBannerView) {
        this.banner = adBannerView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10006) {
            banner.showAds((List<WeatherAD>) msg.obj);
        }
    }
}
