/*
 * Fills the discovery-life card of a weather card view holder from a list of exactly five entries
 * and wires its taps. The constructor and setLifeList both store the list and then rebind, so a
 * new list replaces the old one on the same views. bindData shows a loading text instead of the
 * card unless the list holds five items. Otherwise it loads five logos, sets titles and
 * descriptions, and attaches one listener per row plus one for the show-more text. Those listeners
 * call back into openLifeDetail or read the activity field, which is why activity and lifeList are
 * package-visible.
 */
package com.rk.android.weather.forecast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.adapter.WeatherCardAdapter.ViewHolder;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.ui.ShowDisLifeActivity;

import java.util.List;

/**
 * @category 发现生活卡片绑定类.<br>
 */
public class DiscoveryLifeBinder
{
	Activity activity;
	private ViewHolder binding;
	/**
	 * The row listeners index this field when tapped, not when created, so a list passed later to
	 * setLifeList is the one they open.
	 */
	List<DiscoveryLife> lifeList;

	public DiscoveryLifeBinder(ViewHolder binding, Activity activity,
			List<DiscoveryLife> lifeList)
	{
		this.activity = activity;
		this.binding = binding;
		this.lifeList = lifeList;
		bindData();
	}

	/**
	 * @category 设置发现生活的数据.<br>
	 */
	public void setLifeList(List<DiscoveryLife> lifeList)
	{
		this.lifeList = lifeList;
		bindData();
	}

	/**
	 * @category 绑定发现生活的数据.<br>
	 */
	private void bindData()
	{
		if (binding != null)
		{
			// Any size other than five, including null or empty, hides the card and shows the
			// loading text, because the branch below indexes positions 0 to 4 directly.
			if (lifeList == null || lifeList.size() != 5)
			{
				binding.lifeLayout.setVisibility(View.GONE);
				binding.loadLifeText.setVisibility(View.VISIBLE);
			}
			else
			{
				binding.loadLifeText.setVisibility(View.GONE);
				binding.lifeLayout.setVisibility(View.VISIBLE);
				// Logos load only when the application instance exists; the titles and
				// descriptions below are set either way.
				if(RKApplication.instance!=null)
				{
					// The first icon uses the stretched options, while the other four use the
					// no-scale options.
					ImageLoader.getInstance().displayImage(
							lifeList.get(0).getLogoUrl(),
							binding.firstLifeIcon,
							RKApplication.instance.getStretchedOptions(),
							RKApplication.instance.getImageLoadingListener());
					ImageLoader.getInstance()
							.displayImage(
									lifeList.get(1).getLogoUrl(),
									binding.secondLifeIcon,
									RKApplication.instance
											.getImageNoScaleOptions(),
									RKApplication.instance
											.getImageLoadingListener());
					ImageLoader.getInstance()
							.displayImage(
									lifeList.get(2).getLogoUrl(),
									binding.thirdLifeIcon,
									RKApplication.instance
											.getImageNoScaleOptions(),
									RKApplication.instance
											.getImageLoadingListener());
					ImageLoader.getInstance()
							.displayImage(
									lifeList.get(3).getLogoUrl(),
									binding.fourLifeIcon,
									RKApplication.instance
											.getImageNoScaleOptions(),
									RKApplication.instance
											.getImageLoadingListener());
					ImageLoader.getInstance()
							.displayImage(
									lifeList.get(4).getLogoUrl(),
									binding.fiveLifeIcon,
									RKApplication.instance
											.getImageNoScaleOptions(),
									RKApplication.instance
											.getImageLoadingListener());
				}
				binding.firstLifeTitle.setText(lifeList.get(0).getTitle());
				binding.secondLifeTitle.setText(lifeList.get(1).getTitle());
				binding.thirdLifeTitle.setText(lifeList.get(2).getTitle());
				binding.fourLifeTitle.setText(lifeList.get(3).getTitle());
				binding.fiveLifeTitle.setText(lifeList.get(4).getTitle());
				// Only rows two to five get a description; the first row shows its title alone.
				binding.secondLifeDes.setText(lifeList.get(1).getDescription());
				binding.thirdLifeDes.setText(lifeList.get(2).getDescription());
				binding.fourLifeDes.setText(lifeList.get(3).getDescription());
				binding.fiveLifeDes.setText(lifeList.get(4).getDescription());

				// A new listener object is created on every rebind and replaces the previous one
				// on the same view.
				binding.showMoreText
						.setOnClickListener(new WeatherLifeClickListener(this));
				binding.firstLifeLayout
						.setOnClickListener(new DiscoveryLife0ClickListener(
								this));
				binding.secondLifeLayout
						.setOnClickListener(new DiscoveryLife1ClickListener(
								this));
				binding.thirdLifeLayout
						.setOnClickListener(new DiscoveryLife2ClickListener(
								this));
				binding.fourLifeLayout
						.setOnClickListener(new DiscoveryLife3ClickListener(
								this));
				binding.fiveLifeLayout
						.setOnClickListener(new DiscoveryLife4ClickListener(
								this));
			}
		}
	}

	/**
	 * @category 查看天气生活详情.<br>
	 */
	void openLifeDetail(DiscoveryLife discoveryLife)
	{
		// A null entry makes this a no-op.
		if (discoveryLife != null)
		{
			Intent intent = new Intent();
			intent.setClass(activity, ShowDisLifeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Bundle bundle = new Bundle();
			bundle.putSerializable("entity_key", discoveryLife);
			intent.putExtras(bundle);
			// The launch and its slide-in animation go through the parent activity, so this only
			// works while the activity has a parent; the entry travels as a Serializable under
			// entity_key.
			activity.getParent().startActivity(intent);
			activity.getParent().overridePendingTransition(R.anim.right_in,
					R.anim.no_move);
		}
	}

}
