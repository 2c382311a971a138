/*
 * Opens the air-quality screen for the fragment's current city when clicked. The city always goes
 * into the bundle. A rank entry is added only when the cached weather for the city's post ID has
 * AQI data with a nonzero ranking. The screen is launched from the parent activity with a slide-in
 * from the right, and nothing happens if the fragment's activity or its parent is null.
 */
package com.rk.android.weather.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.RankView;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.ui.AqiPmActivity;

class AqiClickListener implements View.OnClickListener {

    final WeatherFragment owner;

    AqiClickListener(WeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity == null || owner.activity.getParent() == null)
            return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity_key", owner.city);
        Weather w = RKApplication.cache.get(owner.city.getPostID());
        if (w != null && w.getAqiView() != null && w.getAqiView().getRanking() != 0) {
            RankView entity = new RankView(
                    owner.city.getName(),
                    w.getAqiView().getQuality(),
                    w.getAqiView().getAqi(),
                    w.getAqiView().getRanking() - 1
            );
            bundle.putSerializable("entity_rank_key", entity);
        }
        intent.putExtras(bundle);
        intent.setClass(owner.getActivity(), AqiPmActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        owner.activity.getParent().startActivity(intent);
        owner.activity.getParent().overridePendingTransition(R.anim.right_in, R.anim.no_move);
    }
}
