/*
 * Keeps link navigation inside the WebView. Each requested URL is loaded into the same view, and
 * returning true tells WebView the client handled it.
 */
package com.rk.android.weather.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LifeStationWebViewClient extends WebViewClient {
    final LifeStationDeatilDialogActivity activity;


    LifeStationWebViewClient(LifeStationDeatilDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
