/*
 * Renders views into ARGB bitmaps for sharing and saves them as JPEG files. A list is drawn either
 * as it appears on screen or, item by item, as the full adapter content. A scroll view is drawn at
 * the combined height of its children. drawView does the on-screen drawing and returns null for a
 * zero size. saveBitmap writes a result under the share directory.
 */
package com.rk.android.weather.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截图与图片保存（分享用）
 */
public class ImageUtils {

	/**
	 * 把列表画成一张图
	 * @param listView 列表
	 * @param bgColorRes 背景颜色资源
	 * @param allItems true:画出适配器的全部条目；false:只画当前可见部分
	 * @return 图片，列表无内容时为null
	 */
	public static Bitmap viewToBitmap(ListView listView, int bgColorRes, boolean allItems) {
		int bgColor = listView.getContext().getResources().getColor(bgColorRes);
		ListAdapter adapter = listView.getAdapter();
		if (!allItems || adapter == null) {
			return drawView(listView, listView.getWidth(), listView.getHeight(), bgColor);
		}
		int width = listView.getWidth();
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Each item is created fresh from the adapter with no recycled view. It is measured at the
		// list's exact width with unbounded height, then laid out so draw has bounds.
		View[] items = new View[adapter.getCount()];
		int height = 0;
		for (int i = 0; i < items.length; i++) {
			items[i] = adapter.getView(i, null, listView);
			items[i].measure(widthSpec, heightSpec);
			items[i].layout(0, 0, items[i].getMeasuredWidth(), items[i].getMeasuredHeight());
			height += items[i].getMeasuredHeight();
		}
		// An empty adapter or a list not yet laid out gives a zero height or width, which
		// Bitmap.createBitmap rejects.
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(bgColor);
		for (View item : items) {
			item.draw(canvas);
			// Shifting the canvas after each item stacks the items vertically in adapter order.
			canvas.translate(0, item.getMeasuredHeight());
		}
		return bitmap;
	}

	/**
	 * 截取滚动视图的全部内容
	 * @return 图片，视图还没有大小时为null
	 */
	public static Bitmap captureView(ScrollView scrollView) {
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height += scrollView.getChildAt(i).getHeight();
		}
		// Uses the children's full height rather than the visible height, so the whole scrolled
		// content fits, drawn on opaque white.
		return drawView(scrollView, scrollView.getWidth(), height, 0xffffffff);
	}

	private static Bitmap drawView(View view, int width, int height, int bgColor) {
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(bgColor);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 把图片存为/rk_weather/share下的jpg文件
	 * @return 文件路径，失败时为null
	 */
	public static String saveBitmap(Bitmap bitmap) {
		File dir = new File(StorageUtils.getDirectory("/rk_weather/share"));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The millisecond timestamp gives each save its own file name.
		File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
