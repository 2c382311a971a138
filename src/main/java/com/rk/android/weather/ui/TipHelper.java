/*
 * Shows a modal alert with one message and one button that only dismisses it.
 */
package com.rk.android.weather.ui;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 提示框：一条提示和一个关闭按钮
 */
public class TipHelper {

	public static void showTip(Activity activity, String message, String button) {
		// The null click listener leaves the button just closing the dialog.
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(button, null).show();
	}
}
