/*
 * Opens the detail screen for entry 3 of the owning binder's list, read at tap time, when the
 * fourth row is tapped.
 */
package com.rk.android.weather.forecast;

import android.view.View;

/**
 * @category 第四项的点击事件.<br>
 */
class DiscoveryLife3ClickListener implements View.OnClickListener
{
	final DiscoveryLifeBinder owner;

	DiscoveryLife3ClickListener(DiscoveryLifeBinder owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.openLifeDetail(owner.lifeList.get(3));
	}
}
