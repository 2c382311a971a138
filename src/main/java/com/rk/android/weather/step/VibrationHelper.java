/*
 * Vibrates for 50 ms on each step event it receives, using the Vibrator system service fetched
 * once in the constructor; onReset does nothing.
 */
package com.rk.android.weather.step;

import android.content.Context;
import android.os.Vibrator;

/**
 * 检测到步伐时振动
 */
public class VibrationHelper implements StepEventListener {
	private Vibrator vibrator;
	private Context context;

	public VibrationHelper(Context context) {
		this.context = context;
		vibrator = (Vibrator) this.context.getSystemService(this.context.VIBRATOR_SERVICE);
	}

	/**
	 * 每检测到一步振动一次
	 */
	public void onStep() {
		vibrate();
	}

	public void onReset() {
	}

	private void vibrate() {
		vibrator.vibrate(50);
	}
}
