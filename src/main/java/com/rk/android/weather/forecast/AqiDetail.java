/*
 * Fills the six pollutant values of a weather card from an AqiView, or from the City when no
 * AqiView is given. It also makes each pollutant row open an explanation page. Every row gets its
 * own listener, which calls openPage with that pollutant's page name. openPage starts
 * ValueDesActivity through the host activity's parent and passes the name as the "base_url" extra.
 */
package com.rk.android.weather.forecast;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.adapter.WeatherCardAdapter;
import com.rk.android.weather.entity.AqiView;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.ui.ValueDesActivity;

public class AqiDetail {
	private AqiView aqiView;
	private City city;
	private Activity activity;

	public AqiDetail(WeatherCardAdapter.ViewHolder panelViews,
			AqiView aqiView, Activity activity) {
		this.aqiView = aqiView;
		this.activity = activity;
		bindValues(panelViews);
	}

	public AqiDetail(WeatherCardAdapter.ViewHolder panelViews,
			AqiView aqiView, City city, Activity activity) {
		this.aqiView = aqiView;
		this.city = city;
		this.activity = activity;
		bindValues(panelViews);
	}

	private void bindValues(WeatherCardAdapter.ViewHolder panelViews) {
		// The AqiView takes priority, and the city is read only when aqiView is null. The
		// constructor without a city therefore needs a non-null aqiView.
		if (this.aqiView == null) {
			panelViews.pm25.setText(String.valueOf(this.city.getPm25()));
			panelViews.pm10.setText(String.valueOf(this.city.getPm10()));
			panelViews.o3.setText(String.valueOf(this.city.getO3()));
			panelViews.so2.setText(String.valueOf(this.city.getSo2()));
			panelViews.no2.setText(String.valueOf(this.city.getNo2()));
			panelViews.co.setText(String.valueOf(this.city.getCo()));
		} else {
			panelViews.pm25.setText(String.valueOf(this.aqiView.getPm25()));
			panelViews.pm10.setText(String.valueOf(this.aqiView.getPm10()));
			panelViews.o3.setText(String.valueOf(this.aqiView.getO3()));
			panelViews.so2.setText(String.valueOf(this.aqiView.getSo2()));
			panelViews.no2.setText(String.valueOf(this.aqiView.getNo2()));
			panelViews.co.setText(String.valueOf(this.aqiView.getCo()));
		}
		// Each listener keeps a reference to this object and calls openPage with a fixed page
		// name.
		panelViews.pm25Layout.setOnClickListener(new Pm25Listener(this));
		panelViews.pm10Layout.setOnClickListener(new Pm10Listener(this));
		panelViews.o3Layout.setOnClickListener(new O3Listener(this));
		panelViews.so2Layout.setOnClickListener(new So2Listener(this));
		panelViews.no2Layout.setOnClickListener(new No2Listener(this));
		panelViews.coLayout.setOnClickListener(new CoListener(this));
	}

	void openPage(String param) {
		// Nothing opens without an activity or with an empty page name.
		if ((this.activity == null) || TextUtils.isEmpty(param)) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this.activity, ValueDesActivity.class);
		intent.setFlags(603979776);
		intent.putExtra("base_url", param);
		// The parent of the host activity starts the page and runs the slide-in transition, so the
		// host must sit inside a parent activity.
		this.activity.getParent().startActivity(intent);
		this.activity.getParent().overridePendingTransition(R.anim.right_in,
				R.anim.no_move);
	}
}
