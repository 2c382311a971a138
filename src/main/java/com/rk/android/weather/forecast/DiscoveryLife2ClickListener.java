/*
 * Opens the detail screen for entry 2 of the owning binder's list, read at tap time, when the
 * third row is tapped.
 */
package com.rk.android.weather.forecast;

import android.view.View;

/**
 * @category 第三项的点击事件.<br>
 */
class DiscoveryLife2ClickListener implements View.OnClickListener
{
	final DiscoveryLifeBinder owner;

	DiscoveryLife2ClickListener(DiscoveryLifeBinder owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.openLifeDetail(owner.lifeList.get(2));
	}
}
