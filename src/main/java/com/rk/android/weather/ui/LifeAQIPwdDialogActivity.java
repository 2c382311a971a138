/*
 * Password dialog for a site: it shows the site name from the intent and, on submit, compares the
 * MD5 of the trimmed input with the sitePwd extra. A match marks the site as unlocked through
 * SiteDao, sends message code 1001 to LifeActivity's handler when one exists, and closes; empty
 * input or a mismatch only shows a toast.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rk.android.weather.R;
import com.rk.android.weather.db.SiteDao;
import com.rk.android.weather.util.CryptoUtils;
import com.rk.android.weather.util.ToastUtils;

public class LifeAQIPwdDialogActivity extends BaseActivity implements View.OnClickListener {
	private TextView siteNameView;
	private EditText pwdEdit;
	private Button submitButton;
	private Button cancelButton;
	private String siteId;
	private String sitePwd;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_dialog);
		initViews();
		// Runs after initViews because it writes the site name into siteNameView.
		readIntent();
		bindListeners();
	}
	
	private void initViews() {
		siteNameView = (TextView) findViewById(R.id.site_name);
		pwdEdit = (EditText) findViewById(R.id.pwd_et);
		submitButton = (Button) findViewById(R.id.submit);
		cancelButton = (Button) findViewById(R.id.cancel);
	}
	
	private void readIntent() {
		intent = getIntent();
		if (intent != null) {
			siteId = intent.getStringExtra("siteId");
			siteNameView.setText(intent.getStringExtra("siteName"));
			sitePwd = intent.getStringExtra("sitePwd");
		}
	}
	
	private void bindListeners() {
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (TextUtils.isEmpty(pwdEdit.getText().toString().trim())) {
				ToastUtils.showToast("请输入授权密码", true);
				return;
			} else {
				// sitePwd is compared as given, so the caller must pass the stored digest rather
				// than the plain password.
				if (sitePwd.equals(CryptoUtils.md5(pwdEdit.getText().toString().trim()))) {
					ToastUtils.showToast("密码输入正确" , true);
					new SiteDao(LifeAQIPwdDialogActivity.this).updateSitePwdStatus(siteId, true);
					
					if (LifeActivity.getHandler() != null) {
						Message message = Message.obtain();
						message.what = 1001;
						LifeActivity.getHandler().sendMessage(message);
					}
					
					LifeAQIPwdDialogActivity.this.finish();
				} else {
					ToastUtils.showToast("密码错误,请重新输入", true);
				}
			}
			break;
		// Cancel closes without changing the site's status.
		case R.id.cancel:
			LifeAQIPwdDialogActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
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
