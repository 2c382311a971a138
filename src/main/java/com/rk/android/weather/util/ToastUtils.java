/*
 * Shows a short toast with a custom layout that holds a message and a right or wrong tip image.
 * Empty messages show nothing, and any exception is printed and swallowed.
 */
package com.rk.android.weather.util;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;

/**
 * Toast提示封装
 */
public class ToastUtils {
	/**
	 * The view and its children are shared static state, inflated once and reused for every toast.
	 */
	private static View toastView = null;
	private static TextView messageView = null;
	private static ImageView tipView = null;

	public static void showToast(String message, boolean rightTip) {
		if (!TextUtils.isEmpty(message)) {
			try {
				// Must run before messageView and tipView are touched, since they stay null until
				// the first inflate.
				initToastView();
				messageView.setText(message);
				if (rightTip)
					tipView.setBackgroundResource(R.drawable.toast_tip_right);
				else
					tipView.setBackgroundResource(R.drawable.toast_tip_wrong);

				// Each call creates a new Toast but attaches the same shared view, so the text and
				// image of the last call win.
				Toast toast = new Toast(RKApplication.getInstance());
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(toastView);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void initToastView() {
		if (toastView == null) {
			toastView = LayoutInflater.from(RKApplication.getInstance()).inflate(R.layout.toast, null);
			messageView = (TextView) toastView.findViewById(R.id.tvMessage);
			tipView = (ImageView) toastView.findViewById(R.id.ivTip);
		}
	}
}
