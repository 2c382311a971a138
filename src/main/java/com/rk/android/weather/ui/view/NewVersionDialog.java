/*
 * Shows a new-version prompt whose description text is passed in; the layout is set and filled in
 * onCreate, and the description view is hidden when no text is given.
 */
package com.rk.android.weather.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rk.android.weather.R;

/**
 * <I>新版本提示</I>
 * 
 */
public class NewVersionDialog extends Dialog {
	private TextView descView;
	private String content;
	
	public NewVersionDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}
	
	public NewVersionDialog(Context context, String content) {
		this(context);
		this.content = content;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_version);
		initViews();
		fillData();
	}
	
	/** 初始化视图 */
	private void initViews() {
		descView = (TextView) findViewById(R.id.tvDescription);
	}
	
	/** 填充数据 */
	private void fillData() {
		// Null and empty content both hide the description instead of showing a blank line.
		if (TextUtils.isEmpty(content)) {
			descView.setVisibility(View.GONE);
		} else {
			descView.setText(content);
			descView.setVisibility(View.VISIBLE);
		}
	}
}
