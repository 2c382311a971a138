/*
 * Base adapter over a list of strings. It keeps the context, an inflater and the items, and
 * answers count, item and id by position. Row views are left to subclasses, since its own getView
 * returns null.
 */
package com.rk.android.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringListAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * The constructors never leave this null: it starts as an empty list and is replaced only by a
	 * non-empty argument.
	 */
	protected List<String> items = new ArrayList<String>();

	public StringListAdapter(Context context, List<String> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so later changes to it show through; a null or
		// empty list leaves the empty default.
		if (null != items && items.size() > 0) {
			this.items = items;
		}
	}

	public StringListAdapter(Context context, String... strings) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		if (null != strings && strings.length > 0) {
			// Arrays.asList gives a fixed-size list backed by the argument array.
			this.items = Arrays.asList(strings);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
