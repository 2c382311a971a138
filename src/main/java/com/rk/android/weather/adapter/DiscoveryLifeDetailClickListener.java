/*
 * Opens the detail screen for one life article when its content area is tapped, passing the whole
 * article under "entity_key".
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.ui.ShowDisLifeActivity;

class DiscoveryLifeDetailClickListener implements View.OnClickListener {
	final DiscoveryLifeAdapter adapter;
	private final DiscoveryLife life;

	DiscoveryLifeDetailClickListener(DiscoveryLifeAdapter adapter, DiscoveryLife life) {
		this.adapter = adapter;
		this.life = life;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, ShowDisLifeActivity.class);
		// With CLEAR_TOP and SINGLE_TOP together, an existing detail screen in the task has the
		// screens above it closed and receives the new intent instead of being recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity_key", life);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.right_in,
				R.anim.no_move);
	}

}
