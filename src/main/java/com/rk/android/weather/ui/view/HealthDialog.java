/*
 * Pops up a health tip with a title and body text. The texts are stored when the dialog is built
 * and written into the views once onCreate has looked them up; updateContent swaps them later.
 */
package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.rk.android.weather.R;

/**
 * 健康提示弹出窗口
 * 
 */
public class HealthDialog extends Dialog {
	private TextView titleView;
	private TextView contentView;
	private String title;
	private String content;
	
	public HealthDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}
	
	/**
	 * The texts are only stored here, since the views do not exist until onCreate runs.
	 */
	public HealthDialog(Context context, String title, String content) {
		this(context);
		this.title = title;
		this.content = content;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.health_tip);
		initViews();
		fillData();
	}
	
	/** 初始化视图 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		contentView = (TextView) findViewById(R.id.tvContent);
	}
	
	/** 填充数据 */
	private void fillData() {
		titleView.setText(title);
		contentView.setText(content);
	}
	
	/** 设置标题和内容 */
	public void updateContent(String title, String content) {
		// fillData writes into views found in onCreate, so this must be called after the dialog
		// has been created.
		this.title = title;
		this.content = content;
		fillData();
	}
}
