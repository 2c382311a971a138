/*
 * Opens the detail screen for entry 0 of the owning binder's list, read at tap time, when the
 * first row is tapped.
 */
package com.rk.android.weather.forecast;

import android.view.View;

/**
 * @category 第一项的点击事件.<br>
 */
class DiscoveryLife0ClickListener implements View.OnClickListener
{
	final DiscoveryLifeBinder owner;

	DiscoveryLife0ClickListener(DiscoveryLifeBinder owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.openLifeDetail(owner.lifeList.get(0));
	}
}
