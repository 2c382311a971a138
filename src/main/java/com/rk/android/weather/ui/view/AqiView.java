/*
 * Shows the air-quality block of the life-index header. The Activity constructor inflates the
 * layout and adds a gauge. updateAqi writes the number and its level word, then passes both to the
 * gauge. showPwd switches between a password area and a tappable plain label, and tapping that
 * label opens LifeAQIPwdDialogActivity for the current station. Only the Activity constructor
 * looks up child views, so updateAqi and showPwd need an instance built that way.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.WeatherStationInfo;
import com.rk.android.weather.ui.LifeAQIPwdDialogActivity;

/**
 * 生活指数 -- 空气质量
 */
public class AqiView extends RelativeLayout implements View.OnClickListener {
	Context context;
	WeatherStationInfo station;
	
	TextView aqiVal;
	TextView aqiDesc;
	TextView line2;
	
	RelativeLayout container;
	LinearLayout pwdView;
	TextView noPwdView;
	GaugeView chart;
	
	public AqiView(Context context) {
		super(context);
		this.context = context;
	}

	public AqiView(Context context, WeatherStationInfo station) {
		super(context);
		this.context = context;
		this.station = station;
	}
	
	public AqiView(Activity context, WeatherStationInfo station) {
		// The view and the stored context use the application context, but the layout is inflated
		// with the Activity; onClick later starts an activity from the stored context.
		this(context.getApplicationContext(), station);
		
		View parentView = LayoutInflater.from(context).inflate(R.layout.life_head, this, true);
		container = (RelativeLayout) parentView.findViewById(R.id.rlContent);
		
		pwdView = (LinearLayout) container.findViewById(R.id.pwd_view);
		noPwdView = (TextView) container.findViewById(R.id.no_pwd_view);

		aqiDesc = (TextView) container.findViewById(R.id.aqi_desc);
		aqiVal = (TextView) container.findViewById(R.id.aqi_val);
		line2 = (TextView) container.findViewById(R.id.text_line2);
		chart = new GaugeView(context, 0);
		chart.invalidate();
		// Added after the inflated children, so it is drawn above them.
		container.addView(chart);
	}
	
	public void updateAqi(int aqi, WeatherStationInfo station) {
		// chart is set only by the Activity constructor, so instances built otherwise ignore
		// updates; station must not be null.
		if (chart != null) {
			noPwdView.setText(getLevelText(aqi));
			aqiDesc.setText(getLevelText(aqi));
			if (TextUtils.isEmpty(station.getType())) {
				aqiVal.setText(aqi+"");
			} else if (station.getType().equals("1")) {
				aqiVal.setText(aqi + "");
			} else {
				aqiVal.setText(aqi + "");
			}
			this.station = station;
			chart.setValue(aqi, getLevel(aqi));
		}
	}
	
	public void showPwd(boolean show) {
		if (show) {
			pwdView.setVisibility(View.VISIBLE);
			noPwdView.setVisibility(View.GONE);
		} else {
			noPwdView.setVisibility(View.VISIBLE);
			pwdView.setVisibility(View.GONE);
			// The click listener is installed only here, so the label reacts to taps only after
			// showPwd(false).
			noPwdView.setOnClickListener(this);
		}
	}
	
	private String getLevelText(int aqi){
		int level = getLevel(aqi);
		String levelText = "优";
		switch (level) {
		case 1:
			levelText = "优";
			break;
		case 2:
			levelText = "良";
			break;
		case 3:
			levelText = "轻度";
			break;
		case 4:
			levelText = "中度";
			break;
		case 5:
			levelText = "重度";
			break;
		case 6:
			levelText = "严重";
			break;
		}
		return levelText;
	}
	
	/**
	 * Levels go by fifties: 0–50 gives 1, 51–100 gives 2, up to 151–200 giving 4; 201–300 all give
	 * 5 and above 300 gives 6. For example 150 gives 150/50 = 3, 151 gives 151/50+1 = 4 and 280
	 * takes the first branch for 5.
	 */
	private int getLevel(int aqi){
		int level;
		if (aqi > 250 && aqi <= 300) {
			level = 5;
		}else if (aqi > 300) {
			level = 6;
		} else if (aqi % 50 == 0 && aqi != 0) {
			level = aqi / 50;
		} else {
			level = (aqi / 50) + 1;
		}
		
		return level;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.no_pwd_view && station != null){
			Intent intent = new Intent(context,LifeAQIPwdDialogActivity.class);
			// The stored context is the application context, not an Activity, so the new-task flag
			// is needed to start an activity from it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("siteId", ""+station.getId());
			intent.putExtra("siteName", station.getAddress());
			intent.putExtra("sitePwd",station.getPs());
			context.startActivity(intent);
		}
	}

}
