/*
 * Shows a ranked list of ValueRank items in the weather card and lets the user switch both the
 * pollutant being ranked and the direction of the ranking. The selected index type and direction
 * live in the WeatherFragment passed as dataStore, so any panel built over the same fragment reads
 * the same choices. Setup runs only when every input is present and the list is non-empty; it
 * registers this object as click listener for the rank and value headers and draws the list. Each
 * redraw sorts rankList in place with the comparator matching the index type, then rebuilds the
 * row views. A popup menu, built on first open, offers seven types; picking a new one stores it
 * and redraws.
 */
package com.rk.android.weather.forecast;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.adapter.WeatherCardAdapter.ViewHolder;
import com.rk.android.weather.entity.AqiComparator;
import com.rk.android.weather.entity.CoComparator;
import com.rk.android.weather.entity.No2Comparator;
import com.rk.android.weather.entity.O3Comparator;
import com.rk.android.weather.entity.Pm10Comparator;
import com.rk.android.weather.entity.Pm25Comparator;
import com.rk.android.weather.entity.So2Comparator;
import com.rk.android.weather.entity.ValueRank;
import com.rk.android.weather.home.WeatherFragment;
import com.rk.android.weather.ui.view.RankItemView;

import java.util.Collections;
import java.util.List;

/**
 * @category 空气质量排名面板绑定类.<br>
 */
public class ValueRankPanel implements View.OnClickListener
{
	private Activity activity;
	private ViewHolder binding;
	/**
	 * Holds the shared state: the index type string, and the isShowAnimation flag used here as the
	 * ranking direction.
	 */
	private WeatherFragment dataStore;
	/**
	 * Sorted in place on every refresh, so the caller's list changes order as well.
	 */
	private List<ValueRank> rankList;
	/**
	 * Stays null until the menu is first opened; the seven menu TextViews below are assigned at
	 * the same moment.
	 */
	private PopupWindow menuWindow;
	// 菜单相关的控件
	private TextView aqiView;
	private TextView pm25View;
	private TextView pm10View;
	private TextView o3View;
	private TextView so2View;
	private TextView no2View;
	private TextView coView;

	public ValueRankPanel(Activity activity, ViewHolder binding,
			List<ValueRank> rankList, WeatherFragment dataStore)
	{
		this.activity = activity;
		this.rankList = rankList;
		this.binding = binding;
		this.dataStore = dataStore;
		performIfPossible();
	}

	/**
	 * @category 绑定事件.<br>
	 */
	private void performRegistries()
	{
		binding.rankLayout.setOnClickListener(this);
		binding.valueLayout.setOnClickListener(this);
	}

	/**
	 * @category 比较条件满足后执行其它任务.<br>
	 */
	private void performIfPossible()
	{
		// If any input is missing or the list is empty, no listeners are registered and the views
		// are left as they were.
		if (activity == null || binding == null || dataStore == null
				|| rankList == null || rankList.size() == 0)
		{
			return;
		}
		performRegistries();
		refreshRankContent();
	}

	/**
	 * @category 刷新排名内容.<br>
	 */
	private void refreshRankContent()
	{
		// 对数据源进行处理
		sortRankDatas();
		// 刷新排名状态图片
		if (dataStore.isShowAnimation())
		{
			binding.rankIcon.setImageResource(R.drawable.rank_down);
		}
		else
		{
			binding.rankIcon.setImageResource(R.drawable.rank_up);
		}
		// 刷新排名内容
		binding.rankValueText.setText(dataStore.getIndexType());
		// Old rows are cleared first so that repeated refreshes don't stack duplicate items.
		binding.valueContentLayout.removeAllViews();
		RankItemView rankItemView = null;
		// 根据排名顺序显示
		if (dataStore.isShowAnimation())
		{
			// When the flag is true, rows are added in sorted order with ranks 1 to n, and only
			// the last row gets false as the final argument. Example: 3 items give ranks 1, 2, 3
			// with flags true, true, false.
			for (int i = 1; i <= rankList.size(); i++)
			{
				ValueRank pmRank = rankList.get(i - 1);
				// A null entry is skipped, but its rank number is still used up.
				if (pmRank != null)
				{
					rankItemView = new RankItemView(activity, pmRank,
							dataStore.getIndexType(), i, i != rankList.size());
					binding.valueContentLayout.addView(rankItemView);
				}
			}
		}
		else
		{
			// Otherwise rows are added in reverse, ranks n down to 1, each keeping its number from
			// the sorted order; rank 1 is added last and gets false. Example: 3 items give ranks
			// 3, 2, 1 with flags true, true, false.
			for (int i = rankList.size(); i >= 1; i--)
			{
				ValueRank pmRank = rankList.get(i - 1);
				if (pmRank != null)
				{
					rankItemView = new RankItemView(activity, pmRank,
							dataStore.getIndexType(), i, i != 1);
					binding.valueContentLayout.addView(rankItemView);
				}
			}
		}
	}

	/**
	 * @category 对排名数据进行处理.<br>
	 */
	private void sortRankDatas()
	{
		// An empty or unrecognised type sorts by AQI. These strings, including the escaped
		// subscript characters, must match the ones onClick passes to changeValueType.
		if (TextUtils.isEmpty(dataStore.getIndexType())
				|| dataStore.getIndexType().equals("AQI"))
		{
			Collections.sort(rankList, new AqiComparator());
		}
		else if (dataStore.getIndexType().equals("PM2.5"))
		{
			Collections.sort(rankList, new Pm25Comparator());
		}
		else if (dataStore.getIndexType().equals("PM10"))
		{
			Collections.sort(rankList, new Pm10Comparator());
		}
		else if (dataStore.getIndexType().equals("O\u2083"))
		{
			Collections.sort(rankList, new O3Comparator());
		}
		else if (dataStore.getIndexType().equals("SO\u2082"))
		{
			Collections.sort(rankList, new So2Comparator());
		}
		else if (dataStore.getIndexType().equals("NO\u2082"))
		{
			Collections.sort(rankList, new No2Comparator());
		}
		else if (dataStore.getIndexType().equals("CO"))
		{
			Collections.sort(rankList, new CoComparator());
		}
		else
		{
			Collections.sort(rankList, new AqiComparator());
		}
	}

	/**
	 * @category 排名显示方式切换.<br>
	 */
	private void changeRankShowMode()
	{
		// Flips the stored direction and redraws; the sort result is the same, and only the order
		// in which rows are added reverses.
		dataStore.setShowAnimation(!dataStore.isShowAnimation());
		refreshRankContent();
	}

	/**
	 * @category 显示或隐藏空气质量选择菜单.<br>
	 */
	private void showOrHideValueMenu()
	{
		if (menuWindow != null && menuWindow.isShowing())
		{
			hideValueMenu();
		}
		else
		{
			showValueMenu();
		}
	}

	private void showValueMenu()
	{
		if (menuWindow == null)
		{
			View view = activity.getLayoutInflater().inflate(
					R.layout.value_menu, null);
			// The popup is focusable and touchable outside, with a background drawable set, so a
			// touch outside can close it.
			menuWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, false);
			menuWindow.setBackgroundDrawable(new BitmapDrawable());
			menuWindow.setFocusable(true);
			menuWindow.setOutsideTouchable(true);
			aqiView = (TextView) view.findViewById(R.id.tvAqi);
			pm25View = (TextView) view.findViewById(R.id.tvPm25);
			pm10View = (TextView) view.findViewById(R.id.tvPm10);
			o3View = (TextView) view.findViewById(R.id.tvO3);
			so2View = (TextView) view.findViewById(R.id.tvSo2);
			no2View = (TextView) view.findViewById(R.id.tvNo2);
			coView = (TextView) view.findViewById(R.id.tvCo);
			// Menu items report to this same onClick and are told apart by view id.
			aqiView.setOnClickListener(this);
			pm25View.setOnClickListener(this);
			pm10View.setOnClickListener(this);
			o3View.setOnClickListener(this);
			so2View.setOnClickListener(this);
			no2View.setOnClickListener(this);
			coView.setOnClickListener(this);
		}
		// Selection is reset on every opening so that exactly one item is highlighted, matching
		// the stored type with the same AQI fallback that sortRankDatas uses.
		if (!menuWindow.isShowing())
		{
			if (TextUtils.isEmpty(dataStore.getIndexType())
					|| dataStore.getIndexType().equals("AQI"))
			{
				aqiView.setSelected(true);
				pm25View.setSelected(false);
				pm10View.setSelected(false);
				o3View.setSelected(false);
				so2View.setSelected(false);
				no2View.setSelected(false);
				coView.setSelected(false);
			}
			else if (dataStore.getIndexType().equals("PM2.5"))
			{
				pm25View.setSelected(true);
				aqiView.setSelected(false);
				pm10View.setSelected(false);
				o3View.setSelected(false);
				so2View.setSelected(false);
				no2View.setSelected(false);
				coView.setSelected(false);
			}
			else if (dataStore.getIndexType().equals("PM10"))
			{
				pm10View.setSelected(true);
				aqiView.setSelected(false);
				pm25View.setSelected(false);
				o3View.setSelected(false);
				so2View.setSelected(false);
				no2View.setSelected(false);
				coView.setSelected(false);
			}
			else if (dataStore.getIndexType().equals("O\u2083"))
			{
				o3View.setSelected(true);
				aqiView.setSelected(false);
				pm25View.setSelected(false);
				pm10View.setSelected(false);
				so2View.setSelected(false);
				no2View.setSelected(false);
				coView.setSelected(false);
			}
			else if (dataStore.getIndexType().equals("SO\u2082"))
			{
				so2View.setSelected(true);
				aqiView.setSelected(false);
				pm25View.setSelected(false);
				pm10View.setSelected(false);
				o3View.setSelected(false);
				no2View.setSelected(false);
				coView.setSelected(false);
			}
			else if (dataStore.getIndexType().equals("NO\u2082"))
			{
				no2View.setSelected(true);
				aqiView.setSelected(false);
				pm25View.setSelected(false);
				pm10View.setSelected(false);
				o3View.setSelected(false);
				so2View.setSelected(false);
				coView.setSelected(false);
			}
			else if (dataStore.getIndexType().equals("CO"))
			{
				coView.setSelected(true);
				aqiView.setSelected(false);
				pm25View.setSelected(false);
				pm10View.setSelected(false);
				o3View.setSelected(false);
				so2View.setSelected(false);
				no2View.setSelected(false);
			}
			else
			{
				aqiView.setSelected(true);
				pm25View.setSelected(false);
				pm10View.setSelected(false);
				o3View.setSelected(false);
				so2View.setSelected(false);
				no2View.setSelected(false);
				coView.setSelected(false);
			}
			// The menu drops down below the value header.
			menuWindow.showAsDropDown(binding.valueLayout);
		}
	}

	private void hideValueMenu()
	{
		if (menuWindow != null && menuWindow.isShowing())
		{
			menuWindow.dismiss();
		}
	}

	/**
	 * onClick calls this only with fixed literals, so valueText is never null here.
	 */
	private void changeValueType(String valueText)
	{
		hideValueMenu();
		// Picking the current type only closes the menu without re-sorting. A null type is
		// replaced by the picked one.
		if (!valueText.equals(dataStore.getIndexType()))
		{
			dataStore.setIndexType(valueText);
			refreshRankContent();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Header ids toggle the direction or the menu; menu item ids map to the type strings that
		// sortRankDatas and showValueMenu compare against.
		switch (v.getId())
		{
		case R.id.tvAqi:
			changeValueType("AQI");
			break;
		case R.id.rlRankLayout:
			changeRankShowMode();
			break;
		case R.id.rlValueLayout:
			showOrHideValueMenu();
			break;
		case R.id.tvPm25:
			changeValueType("PM2.5");
			break;
		case R.id.tvPm10:
			changeValueType("PM10");
			break;
		case R.id.tvO3:
			changeValueType("O\u2083");
			break;
		case R.id.tvSo2:
			changeValueType("SO\u2082");
			break;
		case R.id.tvNo2:
			changeValueType("NO\u2082");
			break;
		case R.id.tvCo:
			changeValueType("CO");
			break;
		default:
			break;
		}
	}

}
