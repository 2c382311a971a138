/*
 * Feeds a ListView with rows for SystemMessage objects, each showing a title, content, sender line
 * and formatted time. getView inflates message_item only for a new row and keeps its four text
 * views in a holder stored as the view tag, so recycled rows just rebind text. The constructor
 * keeps the caller's list by reference, and setMessages refills that same list in place.
 */
package com.rk.android.weather.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.SystemMessage;
import com.rk.android.weather.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * May be null, which getCount and getMessage treat as an empty list.
	 */
	private List<SystemMessage> messages;

	private static class MessageViewHolder {
		private TextView titleView;
		private TextView fromView;
		private TextView contentView;
		private TextView timeView;
	}

	public MessageAdapter(Activity act, List<SystemMessage> list) {
		activity = act;
		messages = list;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	public SystemMessage getMessage(int i) {
		return messages == null ? null : messages.get(i);
	}

	@Override
	public Object getItem(int i) {
		return getMessage(i);
	}

	@Override
	public long getItemId(int i) {
		// The position serves as the id, so ids follow row order rather than message identity.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup vgp) {
		SystemMessage message = getMessage(i);
		if (message == null)
			return null;
		MessageViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.message_item,
					null);
			holder = new MessageViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
			holder.contentView = (TextView) view.findViewById(R.id.tvContent);
			holder.fromView = (TextView) view.findViewById(R.id.tvFrom);
			holder.timeView = (TextView) view.findViewById(R.id.tvTime);
			view.setTag(holder);
		} else {
			holder = (MessageViewHolder) view.getTag();
		}
		holder.titleView.setText(message.getTitle());
		holder.contentView.setText(message.getContent());
		// A null or empty sender is replaced by the app name in the same str_message_from format.
		if (TextUtils.isEmpty(message.getFrom())) {
			holder.fromView.setText(String.format(
					activity.getString(R.string.str_message_from),
					activity.getString(R.string.app_name)));
		} else {
			holder.fromView.setText(String.format(
					activity.getString(R.string.str_message_from),
					message.getFrom()));
		}
		holder.timeView.setText(DateUtils.formatSmartTime(message.getTime()));

		return view;
	}

	public void setMessages(List<SystemMessage> newMessages) {
		if (messages == null) {
			messages = new ArrayList<SystemMessage>();
		}
		// The copy is taken before clear because newMessages may be the very list held here;
		// clearing first would empty both and addAll would add nothing. A null argument throws
		// from the ArrayList constructor.
		List<SystemMessage> copy = new ArrayList<SystemMessage>(newMessages);
		messages.clear();
		messages.addAll(copy);
	}
}
