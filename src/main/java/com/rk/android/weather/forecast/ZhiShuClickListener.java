/*
 * Fills the eight life-index text views of a weather card and opens a detail screen when one of
 * their layouts is tapped. The constructor binds immediately and falls back to the city's TqView
 * when none is passed; if both are null, neither the texts nor the listeners are set. Each tap
 * maps its layout id to a code from 1001 to 1008 and hands it to viewLifeDes. viewLifeDes checks
 * the first three daily forecasts held by the fragment, then packs them with the city name and
 * current temperature into a ZhiShu for the detail activity.
 */
package com.rk.android.weather.forecast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rk.android.weather.R;
import com.rk.android.weather.adapter.WeatherCardAdapter.ViewHolder;
import com.rk.android.weather.entity.City;
import com.rk.android.weather.entity.TqView;
import com.rk.android.weather.entity.TqYuBao;
import com.rk.android.weather.entity.ZhiShu;
import com.rk.android.weather.home.WeatherFragment;
import com.rk.android.weather.ui.ZhiShuDesActivity;

import java.util.List;

/**
 * @category 生活指数点击事件绑定类.<br>
 */
public class ZhiShuClickListener implements View.OnClickListener
{
	private City city;
	private TqView tqView;
	private WeatherFragment dataStore;
	private Activity activity;

	public ZhiShuClickListener(ViewHolder binding, TqView tqView, City city,
			WeatherFragment dataStore, Activity activity)
	{
		this.city = city;
		this.tqView = tqView;
		this.dataStore = dataStore;
		this.activity = activity;
		bindClickEvent(binding);
	}

	private void bindClickEvent(final ViewHolder binding)
	{
		// 如果生活指数数据为null，则使用City类中的数据
		if (tqView == null)
		{
			tqView = city.getTqView();
		}

		if (tqView != null)
		{
			// 给生活指数中的内容及布局绑定事件
			binding.chuanYiText.setText(getLifeValue(tqView.getClothes()));
			binding.xiCheText.setText(getLifeValue(tqView.getWashCar()));
			binding.yunDongText.setText(getLifeValue(tqView.getSports()));
			binding.chuXingText.setText(getLifeValue(tqView.getTravel()));
			binding.ziWaiXianText.setText(getLifeValue(tqView.getZwx()));
			binding.huaZhuangText.setText(getLifeValue(tqView.getBeauty()));
			binding.ganMaoText.setText(getLifeValue(tqView.getCold()));
			binding.taiYangJingText.setText(getLifeValue(tqView.getGlass()));

			// onClick tells taps apart by these layout ids, so this list and the switch there must
			// stay in step.
			binding.chuanYiLayout.setOnClickListener(this);
			binding.xiCheLayout.setOnClickListener(this);
			binding.huaZhuangLayout.setOnClickListener(this);
			binding.yunDongLayout.setOnClickListener(this);
			binding.ganMaoLayout.setOnClickListener(this);
			binding.lvYouLayout.setOnClickListener(this);
			binding.ziWaiXianLayout.setOnClickListener(this);
			binding.taiYangJingLayout.setOnClickListener(this);
		}
	}

	/**
	 * Returns the text after a single colon, or -- when data is empty, doesn't split into exactly
	 * two parts, or has nothing after the colon. Example: "key:value" gives "value", while "a:b:c"
	 * and "key:" both give "--".
	 */
	private String getLifeValue(String data)
	{
		String value = "--";
		if (TextUtils.isEmpty(data))
		{
			value = "--";
		}
		else
		{
			String[] kvArr = data.split(":");
			if (kvArr != null && kvArr.length == 2
					&& !TextUtils.isEmpty(kvArr[1]))
			{
				value = kvArr[1];
			}
		}
		return value;
	}

	/**
	 * @category 进入生活指数的详情界面.<br>
	 */
	private void viewLifeDes(int id)
	{
		if (activity != null && dataStore != null)
		{
			// 从每日预报中获取生活指数的数据
			List<TqYuBao> tqYuBaoList = dataStore.getTqYuBaoList();
			// If there are fewer than three forecasts, or any of the first three is null, the tap
			// is ignored without feedback.
			if (tqYuBaoList == null || tqYuBaoList.size() < 3
					|| tqYuBaoList.get(0) == null
					|| tqYuBaoList.get(1) == null
					|| tqYuBaoList.get(2) == null)
			{
				return;
			}
			// 1001~1008 依次对应穿衣、洗车、化妆、运动、感冒、旅游、紫外线、太阳镜
			switch (id)
			{
			// Each known code needs its field to be non-empty in all three forecasts. Any other
			// code skips the check and still opens the screen.
			case 1001:
				if (TextUtils.isEmpty(tqYuBaoList.get(0).getClothes())
						|| TextUtils.isEmpty(tqYuBaoList.get(1).getClothes())
						|| TextUtils.isEmpty(tqYuBaoList.get(2).getClothes()))
				{
					return;
				}
				break;
			case 1002:
				if (TextUtils.isEmpty(tqYuBaoList.get(0).getWashCar())
						|| TextUtils.isEmpty(tqYuBaoList.get(1).getWashCar())
						|| TextUtils.isEmpty(tqYuBaoList.get(2).getWashCar()))
				{
					return;
				}
				break;
			case 1003:
				if (TextUtils.isEmpty(tqYuBaoList.get(0).getBeauty())
						|| TextUtils.isEmpty(tqYuBaoList.get(1).getBeauty())
						|| TextUtils.isEmpty(tqYuBaoList.get(2).getBeauty()))
				{
					return;
				}
				break;
			case 1004:
				if (TextUtils.isEmpty(tqYuBaoList.get(0).getSports())
						|| TextUtils.isEmpty(tqYuBaoList.get(1).getSports())
						|| TextUtils.isEmpty(tqYuBaoList.get(2).getSports()))
				{
					return;
				}
				break;
			case 1005:
				if (TextUtils.isEmpty(tqYuBaoList.get(0).getCold())
						|| TextUtils.isEmpty(tqYuBaoList.get(1).getCold())
						|| TextUtils.isEmpty(tqYuBaoList.get(2).getCold()))
				{
					return;
				}
				break;
			case 1006:
				if (TextUtils.isEmpty(tqYuBaoList.get(0).getTravel())
						|| TextUtils.isEmpty(tqYuBaoList.get(1).getTravel())
						|| TextUtils.isEmpty(tqYuBaoList.get(2).getTravel()))
				{
					return;
				}
				break;
			case 1007:
				if (TextUtils.isEmpty(tqYuBaoList.get(0).getZwx())
						|| TextUtils.isEmpty(tqYuBaoList.get(1).getZwx())
						|| TextUtils.isEmpty(tqYuBaoList.get(2).getZwx()))
				{
					return;
				}
				break;
			case 1008:
				if (TextUtils.isEmpty(tqYuBaoList.get(0).getGlass())
						|| TextUtils.isEmpty(tqYuBaoList.get(1).getGlass())
						|| TextUtils.isEmpty(tqYuBaoList.get(2).getGlass()))
				{
					return;
				}
				break;
			default:
				break;
			}
			Intent intent = new Intent();
			intent.setClass(activity, ZhiShuDesActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The code travels as an int extra under type_key, while the forecasts go as a
			// Serializable bundle entry under entity_key.
			intent.putExtra("type_key", id);
			Bundle bundle = new Bundle();
			// Falls back to -- when the city or its name is missing.
			String cityName = (city != null && !TextUtils.isEmpty(city
					.getName())) ? city.getName() : "--";
			// The current temperature is taken from the first forecast entry.
			bundle.putSerializable("entity_key",
					new ZhiShu(tqYuBaoList.get(0), tqYuBaoList.get(1),
							tqYuBaoList.get(2), cityName, tqYuBaoList.get(0)
									.getCurrentTemp()));
			intent.putExtras(bundle);
			// Like the other launchers in this package, this starts through the parent activity
			// and needs one to exist.
			activity.getParent().startActivity(intent);
			activity.getParent().overridePendingTransition(R.anim.right_in,
					R.anim.no_move);
		}
	}

	@Override
	public void onClick(View v)
	{
		// The codes follow the order in viewLifeDes's comment, not the order in which the texts
		// are filled.
		switch (v.getId())
		{
		case R.id.chuanYiLayout:
			viewLifeDes(1001);
			break;
		case R.id.xiCheLayout:
			viewLifeDes(1002);
			break;
		case R.id.huaZhuangLayout:
			viewLifeDes(1003);
			break;
		case R.id.yunDongLayout:
			viewLifeDes(1004);
			break;
		case R.id.ganMaoLayout:
			viewLifeDes(1005);
			break;
		case R.id.lvYouLayout:
			viewLifeDes(1006);
			break;
		case R.id.ziWaiXianLayout:
			viewLifeDes(1007);
			break;
		case R.id.taiYangJingLayout:
			viewLifeDes(1008);
			break;
		default:
			break;
		}
	}

}
