/*
 * Replacement for baoyz's SwipeMenuListView library (not served by any registry): one row, the
 * adapter's view with its menu on the right, hidden until the row is opened. Opening shifts the
 * content left by the menu's width; a tap on a button tells the list's listener, and the row
 * closes unless the listener answers true.
 */
package com.baoyz.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

class SwipeMenuLayout extends FrameLayout {

	private final SwipeMenuListView list;
	View content;
	private final LinearLayout menuView;
	private int menuWidth;
	int position;

	SwipeMenuLayout(SwipeMenuListView list, View content, final SwipeMenu menu) {
		super(list.getContext());
		this.list = list;
		this.content = content;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		menuView = new LinearLayout(getContext());
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < menu.items.size(); i++) {
			SwipeMenuItem item = menu.items.get(i);
			TextView button = new TextView(getContext());
			button.setBackground(item.background);
			button.setText(item.title);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
			button.setTextColor(item.titleColor);
			button.setGravity(Gravity.CENTER);
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SwipeMenuListView.OnMenuItemClickListener listener = SwipeMenuLayout.this.list.menuItemClickListener;
					if (listener == null || !listener.onMenuItemClick(position, menu, index)) {
						close();
					}
				}
			});
			menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
			menuWidth += item.width;
		}
		menuView.setVisibility(GONE);
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	void setContent(View view) {
		if (view != content) {
			removeView(content);
			content = view;
			addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	boolean isOpen() {
		return menuView.getVisibility() == VISIBLE;
	}

	void open() {
		if (list.openRow != null && list.openRow != this) {
			list.openRow.close();
		}
		content.setTranslationX(-menuWidth);
		menuView.setVisibility(VISIBLE);
		list.openRow = this;
	}

	void close() {
		content.setTranslationX(0);
		menuView.setVisibility(GONE);
		if (list.openRow == this) {
			list.openRow = null;
		}
	}
}
