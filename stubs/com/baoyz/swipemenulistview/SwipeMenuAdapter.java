/*
 * Replacement for baoyz's SwipeMenuListView library (not served by any registry): wraps the list's
 * adapter, putting each row's view in a SwipeMenuLayout with the menu that the list's creator
 * fills (once per row view; a reused row is closed and keeps its menu).
 */
package com.baoyz.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

class SwipeMenuAdapter implements WrapperListAdapter {

	private final SwipeMenuListView list;
	private final ListAdapter adapter;

	SwipeMenuAdapter(SwipeMenuListView list, ListAdapter adapter) {
		this.list = list;
		this.adapter = adapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout row;
		if (convertView == null) {
			View content = adapter.getView(position, null, parent);
			// The menu carries no view type here, unlike baoyz's SwipeMenu, whose creator can read
			// getViewType.
			SwipeMenu menu = new SwipeMenu(list.getContext());
			if (list.menuCreator != null) {
				list.menuCreator.create(menu);
			}
			row = new SwipeMenuLayout(list, content, menu);
		} else {
			row = (SwipeMenuLayout) convertView;
			row.close();
			row.setContent(adapter.getView(position, row.content, parent));
		}
		row.position = position;
		return row;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
