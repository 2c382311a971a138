/*
 * Shows one day's forecast, passed in as a serialized TqYuBao under EXTRA_ENTITY_KEY, in six text
 * fields. The screen closes on any touch of the content area, on back, or when the Intent or the
 * extra is missing.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.entity.TqYuBao;

/**
 * 天气预报的详情页面 (YuBaoDetailActivity)
 * 负责天气预报界面的显示
 */
public class YuBaoDetailActivity extends BaseActivity implements View.OnTouchListener {

	public static final String EXTRA_ENTITY_KEY = "entity_key";
	
	private TqYuBao yuBao;
	private LinearLayout contentLayout;
	private TextView tempView;            //温度
	private TextView weatherDayView;      //白天天气情况
	private TextView weatherNightView;    //夜晚天气情况
	private TextView windView;            //风向风力
	private TextView weekView;            //星期
	private TextView rainView;            //日出日落时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yu_bao_detail);
		findViews();
		readIntent();
	}
	
	
	/**
	 *  初始化控件
	 */
	private void findViews() {
		contentLayout = (LinearLayout)findViewById(R.id.llContent);
		// Touching anywhere in the content area closes the screen through onTouch.
		contentLayout.setOnTouchListener(this);
		tempView = (TextView)findViewById(R.id.tvTemp);
		weekView = (TextView)findViewById(R.id.tvWeek);
		weatherDayView = (TextView)findViewById(R.id.tvWeatherDay);
		weatherNightView = (TextView)findViewById(R.id.tvWeatherNight);
		windView = (TextView)findViewById(R.id.tvFxfl);
		rainView = (TextView)findViewById(R.id.tvRcrl);
	}
	
	/***
	 * 显示上一个页面传过来的预报详情
	 * 数据为空时直接退出
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			onSwipeBack();
		} else {
			yuBao = (TqYuBao)intent.getSerializableExtra(EXTRA_ENTITY_KEY);
			if (yuBao == null) {
				// A missing or non-TqYuBao extra closes the screen before any field is filled.
				onSwipeBack();
			} else {
				// For example, a maximum of 28 and a minimum of 19 show as "28/19℃".
				tempView.setText(yuBao.getTempMax() + "/" + yuBao.getTempMin() + "℃");
				weekView.setText(yuBao.getWeek());
				weatherDayView.setText(yuBao.getWeatherDay());
				weatherNightView.setText(yuBao.getWeatherNight());
				// The empty string forces string concatenation, so direction and force are joined
				// with no space between them.
				windView.setText(yuBao.getFengXiangDay() + "" + yuBao.getFengLiDay());
				rainView.setText(yuBao.getSunBegin() + "日出  " + yuBao.getSunEnd() + "日落");
			}			
		}		
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {//触摸内容区域即关闭
		onSwipeBack();
		// The first touch event, usually the press itself, already closes the screen; the return
		// value comes from BaseActivity.
		return super.onTouch(v, event);
	}
	
	@Override
	public void onSwipeBack() {
		finish();
		// 0 means no enter animation for the screen underneath; this one slides out downward.
		overridePendingTransition(0, R.anim.push_bottom_out);
	}
	
	@Override
	public void onBackPressed() {
		onSwipeBack();
	}
	
	
}
