/*
 * Opens the detail screen for entry 1 of the owning binder's list, read at tap time, when the
 * second row is tapped.
 */
package com.rk.android.weather.forecast;

import android.view.View;

/**
 * @category 第二项的点击事件.<br>
 */
class DiscoveryLife1ClickListener implements View.OnClickListener
{
	final DiscoveryLifeBinder owner;

	DiscoveryLife1ClickListener(DiscoveryLifeBinder owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.openLifeDetail(owner.lifeList.get(1));
	}
}
