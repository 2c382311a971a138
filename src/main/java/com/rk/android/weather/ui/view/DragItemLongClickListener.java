/*
 * Long-press handler that begins a platform drag of the pressed cell and then tells the grid's
 * sort listener, if one is set; DragReorderListener reads the position back on drag start and
 * drop.
 */
package com.rk.android.weather.ui.view;

import android.view.View;
import android.widget.AdapterView;

class DragItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final DragSortGridView gridView;

	DragItemLongClickListener(DragSortGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		// 拖动时把被按住的位置作为 localState 传出
		view.startDrag(null, new View.DragShadowBuilder(view), pos, 0);
		if (gridView.sortListener != null) {
			gridView.sortListener.onItemLongPress(parent, view, pos, id);
		}
		// True marks the long press as consumed.
		return true;
	}
}
