/*
 * Opens the detail screen for entry 4 of the owning binder's list, read at tap time, when the
 * fifth and last row is tapped.
 */
package com.rk.android.weather.forecast;

import android.view.View;

/**
 * @category 第五项的点击事件.<br>
 */
class DiscoveryLife4ClickListener implements View.OnClickListener
{
	final DiscoveryLifeBinder owner;

	DiscoveryLife4ClickListener(DiscoveryLifeBinder owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.openLifeDetail(owner.lifeList.get(4));
	}
}
