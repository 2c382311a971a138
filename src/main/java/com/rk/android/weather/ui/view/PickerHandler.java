/*
 * Eases a picker's scroll offset back toward zero, 2 units per message, and redraws it each time.
 * Once the offset is within 2 of zero it snaps to zero, cancels the scroll task and reports the
 * selection.
 */
package com.rk.android.weather.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * 选择器回弹滚动的消息处理
 * 
 */
class PickerHandler extends Handler {
	final PickerView owner;
	
	PickerHandler(PickerView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (Math.abs(owner.offset) < 2.0000f) {
			owner.offset = 0.0f;
			// Selection is reported only while a scroll task exists, and clearing it keeps later
			// messages from reporting again.
			if (owner.scrollTask != null) {
				owner.scrollTask.cancel();
				owner.scrollTask = null;
				owner.notifySelected();
			}
		} else {
			// Moves the offset 2 toward zero whatever its sign, e.g. 7 → 5 → 3 → 1, then the next
			// message snaps it to 0.
			owner.offset = owner.offset - owner.offset / Math.abs(owner.offset) * 2.0f;
		}
		owner.invalidate();
	}
}
