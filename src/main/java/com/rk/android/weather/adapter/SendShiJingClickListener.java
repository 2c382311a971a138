/*
 * Handles a tap on a Special entry by opening SendShiJingActivity with that entry's id, or by
 * showing a login hint toast when no user is logged in. The hosting activity is reached through
 * the owning SpecialAdapter.
 */
package com.rk.android.weather.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.Special;
import com.rk.android.weather.ui.SendShiJingActivity;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.ToastUtils;

class SendShiJingClickListener implements View.OnClickListener {
	final SpecialAdapter owner;
	private final Special special;

	SendShiJingClickListener(SpecialAdapter specialAdapter,
			final Special special) {
		owner = specialAdapter;
		this.special = special;
	}

	@Override
	public void onClick(View v) {
		// With no id there is nothing to pass on, so the tap is ignored.
		if (special == null || TextUtils.isEmpty(special.getId())) {
			return;
		}
		if (!LoginUtil.isLoggedIn()) {
			ToastUtils.showToast(owner.activity.getString(R.string.str_login_tip3),
					false);
		} else {
			Intent intent = new Intent();
			intent.setClass(owner.activity, SendShiJingActivity.class);
			// With CLEAR_TOP and SINGLE_TOP, an existing SendShiJingActivity in the task is
			// brought forward and receives the new id instead of a second copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("id_key", special.getId());
			owner.activity.startActivity(intent);
			owner.activity.overridePendingTransition(R.anim.right_in,
					R.anim.no_move);
		}
	}
}
