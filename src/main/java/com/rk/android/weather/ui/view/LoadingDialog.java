/*
 * Shows a loading dialog with no title bar, sized when shown to the screen. The layout is set in
 * the constructor, and show adjusts the window width before displaying. Any exception from either
 * step is printed instead of thrown.
 */
package com.rk.android.weather.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.rk.android.weather.R;
import com.rk.android.weather.util.ScreenUtil;

/**
 * 加载中弹出窗口
 */
public class LoadingDialog extends Dialog {
	private Context context;
	private Window window;
	private Activity activity;
	private int screenWidth = -1;
	private int screenHeight = -1;
	
	public LoadingDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		
		this.context = context;
		window = this.getWindow();
		if (this.context instanceof Activity) {
			activity = (Activity) context;
		}
		// A window feature must be requested before content is set, so this comes before
		// setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.progress_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void adjustWindow() {
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		// Without an Activity the width is left as the window already has it.
		if (activity != null) {
			screenWidth = ScreenUtil.getScreenWidth(activity);
			screenHeight = ScreenUtil.getScreenHeight(activity);
			int sold = Math.min(screenWidth, screenHeight);
			// Width is the smaller of 85% of the shorter screen side and 350 dp; e.g. a 1080×1920
			// screen at density 3 gives min(918, 1050) = 918 px.
			params.width = Math.min((int) (sold * 0.85), dpToPx(context, 350));
		}
		window.setAttributes(params);
	}
	
	public static int dpToPx(Context ctx, int dp) {
		float scaledDensity = getDensity(ctx);
		// Adding 0.5 rounds to the nearest pixel, e.g. 350 dp at density 2.625 gives 918.75 + 0.5,
		// truncated to 919.
		return (int) (dp * scaledDensity + 0.5f);
	}

	/**
	 * Gets the display density
	 * @param ctx
	 * @return
	 */
	public static float getDensity(Context ctx) {
		return ctx.getApplicationContext().getResources().getDisplayMetrics().density;
	}
	
	@Override
	public void show() {
		// Any exception raised while adjusting or showing is printed and swallowed, so show never
		// throws one.
		try {
			adjustWindow();
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
