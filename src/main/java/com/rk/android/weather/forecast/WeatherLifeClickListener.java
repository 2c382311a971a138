/*
 * Opens the full weather-life list when the show-more text is tapped, launching it through the
 * owner's parent activity with clear-top and single-top flags and a slide-in animation.
 */
package com.rk.android.weather.forecast;

import android.content.Intent;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.ui.WeatherLifeActivity;

/**
 * @category 查看更多天气生活的点击事件类.<br>
 */
class WeatherLifeClickListener implements View.OnClickListener
{
	final DiscoveryLifeBinder owner;

	WeatherLifeClickListener(DiscoveryLifeBinder owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(owner.activity, WeatherLifeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		owner.activity.getParent().startActivity(intent);
		owner.activity.getParent().overridePendingTransition(R.anim.right_in,
				R.anim.no_move);
	}

}
