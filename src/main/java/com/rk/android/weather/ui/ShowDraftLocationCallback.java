/*
 * Resolves the location of a draft in ShowDraftActivity. Starting shows a locating text. A fix
 * formats locationBase, writes its coordinates into the draft and starts a nearby POI search keyed
 * by that address. When the fix is null or locating fails, a location saved in the draft stays on
 * screen with a failure toast; otherwise the failure text is shown.
 */
package com.rk.android.weather.ui;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.rk.android.weather.R;
import com.rk.android.weather.util.LocationHelper;
import com.rk.android.weather.util.ToastUtils;

class ShowDraftLocationCallback implements LocationHelper.LocationCallback {
    final ShowDraftActivity activity;
    ShowDraftLocationCallback(ShowDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationFound(String address, BDLocation bdLocation) {
        if(bdLocation == null) {
            // With no saved location the view shows the failure text. With one, the saved text
            // stays and only a toast reports the failure.
            if(TextUtils.isEmpty(activity.draft.getLocation())) {
                activity.locationView.setText(activity.getString(R.string.str_location_failed));
            } else {
                ToastUtils.showToast(activity.getString(R.string.str_location_failed), false);
                activity.locationView.setText(activity.draft.getLocation());
            }
        } else {
            activity.locationBase = activity.formatAddress(bdLocation);
            // The coordinates go into the draft object itself, not into activity fields.
            activity.draft.setLatitude(bdLocation.getLatitude());
            activity.draft.setLongitude(bdLocation.getLongitude());

            // The search starts only when both poiSearch and nearbyOption exist. The option is
            // reused, with its location and keyword replaced on each fix.
            if (activity.poiSearch != null && activity.nearbyOption != null) {
                try {
                    activity.nearbyOption.location(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                    activity.nearbyOption.keyword(activity.locationBase);
                    activity.poiSearch.searchNearby(activity.nearbyOption);
                } catch (Exception e) {
                    if(activity.locationView != null) {
                        activity.locationInfo = null;
                        activity.locationView.setText(activity.locationBase);
                    }
                }
            }
        }
    }

    @Override
    public void onLocationFailed() {
        // Same fallback as the null fix above: the saved draft location wins over the failure
        // text.
        if(TextUtils.isEmpty(activity.draft.getLocation())) {
            activity.locationView.setText(activity.getString(R.string.str_location_failed));
        } else {
            ToastUtils.showToast(activity.getString(R.string.str_location_failed), false);
            activity.locationView.setText(activity.draft.getLocation());
        }
    }

    @Override
    public void onStart() {
        // Shows the locating text until a fix or a failure replaces it.
        activity.locationView.setText(activity.getString(R.string.str_locationing));
    }

    @Override
    public void onCityFound(String cityName) {
    }
}
