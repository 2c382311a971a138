/*
 * Shows station messages as cards. Each row has a time, the message text, a split line and a
 * background that cycles through six card images by position. getView caches row views in a
 * holder, and bindMessage fills them. replaceMessages and appendMessages change the list in place
 * and notify the list view.
 */
package com.rk.android.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.SiteMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SiteMsgAdapter extends BaseAdapter {

	private List<SiteMsg> messages;

	private Context context;

	public SiteMsgAdapter(Context context, List<SiteMsg> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public void replaceMessages(List<SiteMsg> items) {
		// Needs a non-null list, and because it is cleared first, the argument has to be a
		// different list from the one held.
		messages.clear();
		messages.addAll(items);
		notifyDataSetChanged();
	}

	public int getCount() {
		return messages.size();
	}

	public SiteMsg getMessage(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void appendMessages(List<SiteMsg> datas) {
		if (messages == null) {
			// Appending when no list is held starts a new one.
			messages = new ArrayList<SiteMsg>();
		}
		messages.addAll(datas);
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MsgViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_life_msg, null);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MsgViewHolder) convertView.getTag();
		}
		bindMessage(holder, position);
		return convertView;
	}

	private MsgViewHolder createViewHolder(View convertView) {
		MsgViewHolder holder = new MsgViewHolder();

		holder.timeText = (TextView) convertView.findViewById(R.id.time);
		holder.contentText = (TextView) convertView.findViewById(R.id.content);
		holder.background = (RelativeLayout) convertView.findViewById(R.id.bg);
		holder.splitLine = (ImageView) convertView.findViewById(R.id.split_line);
		return holder;
	}

	private void bindMessage(MsgViewHolder holder, int position) {
		// 六种卡片背景按位置循环使用
		int index = R.drawable.ico_card1;

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		// Date reads the message time as epoch milliseconds, and the text shows 24-hour hours and
		// minutes in the device time zone, e.g. 14:05.
		holder.timeText.setText(sdf.format(new Date(getMessage(position).getTime())));

		holder.contentText.setText(getMessage(position).getContent());
		holder.splitLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// 根据索引设置背景
		switch (position % 6) {
		// position % 6 picks the card, so position 7 gives 1 and ico_card2; the six images repeat
		// every six rows.
		case 0:
			index = R.drawable.ico_card1;
			break;
		case 1:
			index = R.drawable.ico_card2;
			break;
		case 2:
			index = R.drawable.ico_card3;
			break;
		case 3:
			index = R.drawable.ico_card4;
			break;
		case 4:
			index = R.drawable.ico_card5;
			break;
		case 5:
			index = R.drawable.ico_card6;
			break;
		// Never reached for non-negative positions; index then keeps ico_card1.
		default:
			break;
		}
		// Set on every bind, so a recycled row never keeps an earlier row's card.
		holder.background.setBackgroundResource(index);
	}

	/** Internal temporary cache for station message details. */
	private static final class MsgViewHolder {

		/** Message time text. */
		TextView timeText;

		/** Message content text. */
		TextView contentText;

		/** Message card background. */
		RelativeLayout background;

		/** Message split line. */
		ImageView splitLine;
	}

}
