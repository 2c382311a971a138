/*
 * Shows emoticon images in an adapter view, where each item is a key string looked up in the
 * application's emoticonIds table to get a drawable resource. It relies on the inflater and item
 * list kept by StringListAdapter and only supplies the row view.
 */
package com.rk.android.weather.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;

import java.util.List;

public class EmoteAdapter extends StringListAdapter {

	public EmoteAdapter(Context context, List<String> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmoteViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_emote, null);
			holder = new EmoteViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.emote_item_iv_image);
			convertView.setTag(holder);
		} else {
			holder = (EmoteViewHolder) convertView.getTag();
		}
		// getItem returns the key string from the inherited list; the row shows whatever resource
		// that key maps to.
		holder.imageView.setImageResource(RKApplication.emoticonIds
				.get(getItem(position)));
		return convertView;
	}

	class EmoteViewHolder {
		ImageView imageView;
	}
}
