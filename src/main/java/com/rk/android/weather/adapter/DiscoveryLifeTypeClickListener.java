/*
 * Opens the type listing screen when an article's type tag is tapped. It passes the whole article
 * under "entity_key" rather than just its type.
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.ui.DisLifeTypeActivity;

class DiscoveryLifeTypeClickListener implements View.OnClickListener {
	final DiscoveryLifeAdapter adapter;
	private final DiscoveryLife life;

	DiscoveryLifeTypeClickListener(DiscoveryLifeAdapter adapter,
			DiscoveryLife life) {
		this.adapter = adapter;
		this.life = life;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, DisLifeTypeActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing listing screen in the task is brought back
		// with the screens above it closed, and gets the new intent instead of being recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity_key", life);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.right_in,
				R.anim.no_move);
	}

}
