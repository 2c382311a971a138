/*
 * Screen where the user types a device share code; the code opens DeskDeviceShareActivity as the
 * "mn" extra. On each resume it reads the clipboard, and if the text contains ":#" followed later
 * by "#", it fills the field with the text between them. The clipboard manager is obtained in
 * initData, so onCreate must run findViews, setListeners and initData before onResume reads it.
 */
package com.rk.android.weather.ui;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rk.android.weather.R;
import com.rk.android.weather.util.ToastUtils;

/**
 * 设备分享码验证
 */
public class DeskDeviceShareKeyActivity extends BaseActivity implements View.OnClickListener {

	private DeskDeviceShareKeyActivity self; // 自己
	private RelativeLayout backLayout;//返回按钮
	private RelativeLayout operateLayout;//操作按钮
	private ImageView logoView;
	private PullToRefreshScrollView dragList;//拖动视图
	private TextView titleView;//标题
	private TextView locationTipView;//提示栏
	private EditText keyEdit;//分享码
	private Button nextButton;//下一步按钮
	private ClipboardManager clipboardManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.desk_device_key);
		setupGestureDetector(true);
		self = this;
		findViews();
		initStatusBar();
		setListeners();
		initData();
	}

	@Override
	protected void onResume() {
		// Below API 11 the text comes from getText; from 11 on the first clip item is coerced to
		// text. Both branches extract the key the same way.
		if (Build.VERSION.SDK_INT < 11) {
			if (clipboardManager.hasPrimaryClip()) {
				String data = clipboardManager.getText().toString();
				if (!TextUtils.isEmpty(data)) {
					// For example, "share:#ABC123#" gives keyStart 5 and endStart 13, so the key
					// is substring(7, 13) = "ABC123". Because lastIndexOf is used, "a:#X#Y#"
					// yields "X#Y".
					int keyStart = data.indexOf(":#");
					int endStart = data.lastIndexOf("#");
					if (keyStart != -1 && endStart != -1) {
						if (endStart > keyStart) {
							String key = data.substring(keyStart + 2, endStart);
							// Replaces whatever is in the field on every resume that finds a
							// match.
							keyEdit.setText(key);
						}
					}
				}
			}
		} else {
			if (clipboardManager.hasPrimaryClip()) {
				String data = clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(this).toString();
				if (!TextUtils.isEmpty(data)) {
					int keyStart = data.indexOf(":#");
					int endStart = data.lastIndexOf("#");
					if (keyStart != -1 && endStart != -1) {
						if (endStart > keyStart) {
							String key = data.substring(keyStart + 2, endStart);
							keyEdit.setText(key);
						}
					}
				}
			}
		}

		// The clipboard is read before super.onResume.
		super.onResume();
	}

	/**
	 * Must run before setListeners and initData, which use nextButton and
	 * locationTipView found here.
	 */
	private void findViews() {
		initTitleBar();
		dragList = (PullToRefreshScrollView) findViewById(R.id.drag_list);
		// Pulling is disabled; the view only scrolls the form.
		dragList.setMode(PullToRefreshBase.Mode.DISABLED);
		locationTipView = (TextView) findViewById(R.id.tvLocation);
		keyEdit = (EditText) findViewById(R.id.etKey);
		nextButton = (Button) findViewById(R.id.btNext);
	}

	/**
	 * 初始化操作
	 * 
	 */
	private void setListeners() {
		nextButton.setOnClickListener(this);
	}

	private void initData() {
		locationTipView.setText("输入设备分享码查看设备信息");
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	}

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);
		operateLayout.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("输入分享码");
	}

	/**
	 * The code is trimmed, and a blank code only shows a toast. The flags clear activities above
	 * an existing DeskDeviceShareActivity in the task and deliver the intent to it instead of
	 * stacking a second one.
	 */
	private void openDeviceShare() {
		String key = keyEdit.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			ToastUtils.showToast("请输入分享码", true);
		} else {
			Intent intent = new Intent();
			intent.putExtra("mn", key);
			intent.setClass(this, DeskDeviceShareActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.no_move);
		}
	}

	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btNext:
			openDeviceShare();
			break;
		case R.id.rlBack:
			onSwipeBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
