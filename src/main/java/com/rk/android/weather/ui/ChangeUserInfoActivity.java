/*
 * Lets the user edit the nickname and avatar stored as user-info JSON in WeatherSettings. onCreate
 * creates the handler and views, then showUserInfo parses the JSON and fills the form, or closes
 * the screen if nothing can be read. Tapping the avatar opens a dialog that leads to startGallery
 * or startCamera. Both first create an empty temp file, and onActivityResult sends camera photos
 * through a crop that writes back into that same file before avatarChanged is set and a preview is
 * shown. submitChange validates the nickname and passes the name, avatarPath and avatarChanged to
 * UserInfoUpdateTask with the handler. onChangeSuccess messages other open screens and leaves, and
 * every exit deletes the temp directory.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.UserInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.UserInfoUpdateTask;
import com.rk.android.weather.ui.view.ChangeAvatarDialog;
import com.rk.android.weather.ui.view.CircleImageView;
import com.rk.android.weather.util.FileUtil;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.StorageUtils;
import com.rk.android.weather.util.ToastUtils;

import java.io.File;

/**
 * 修改用户信息
 */
public class ChangeUserInfoActivity extends BaseActivity implements View.OnClickListener {

	public static final int REQUEST_CHANGE_AVATAR_OK = 10001;// 修改头像成功返回码

	private static final int REQUEST_CAMERA = 1; // 照相：返回码

	/**
	 * Used for both the gallery picker and startCrop, so results from either one reach the same
	 * branch of onActivityResult.
	 */
	private static final int REQUEST_PICK_IMAGE = 2; // 选取本地图片：返回码

	private UserInfo userInfo;//用户信息

	/**
	 * Set only when a pick or crop result returns RESULT_OK and cleared when a new camera or gallery
	 * action starts; a changed avatar alone is enough to
	 * allow submitting an unchanged nickname.
	 */
	private boolean avatarChanged = false;//头像是否修改

	private RelativeLayout backLayout;//返回按钮

	private TextView titleView;//当前页面标题

	private CircleImageView avatarView;//用户头像

	private EditText nickNameEdit;//用户昵称

	private Button changeButton;//修改按钮

	/**
	 * Path of the temp file made by createAvatarFile, named by the current time in milliseconds.
	 * It stays null until a camera or gallery action starts, and it is the path UserInfoUpdateTask
	 * receives.
	 */
	private String avatarPath = null;//头像路径

	/**
	 * file Uri for avatarPath, set by startCamera or before a picked image is copied. startCrop
	 * uses it as both input and output, so the crop overwrites the original photo.
	 */
	private Uri imageUri = null; // 手机拍照到本地存储位置

	private Handler handler;//消息处理

	/**
	 * Order matters: the handler must exist before the views, and the views must exist before
	 * showUserInfo fills them from the cached user info.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.change_user_info);
		setupGestureDetector(true);
		initHandler();
		findViews();
		initData();
	}

	private void findViews() {
		initTitleBar();
		nickNameEdit = (EditText) findViewById(R.id.etNickName);
		avatarView = (CircleImageView) findViewById(R.id.ivAvatar);
		avatarView.setOnClickListener(this);
		changeButton = (Button) findViewById(R.id.btnChange);
		changeButton.setOnClickListener(this);
	}

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_change_user_info));
	}

	private void initHandler() {
		handler = new ChangeUserInfoHandler(this);
	}

	private void initData() {
		showUserInfo();
	}

	/**
	 * Empty JSON and JSON that Gson maps to null both show a data-error toast and close the
	 * screen; only a parsed UserInfo fills the form.
	 */
	private void showUserInfo() {
		String userInfoJson = WeatherSettings.getUserInfo();
		if (TextUtils.isEmpty(userInfoJson)) {
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			onSwipeBack();
		} else {
			userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
			if (userInfo == null) {
				ToastUtils.showToast(getString(R.string.str_data_error), false);
				onSwipeBack();
			} else {
				nickNameEdit.setText(userInfo.getNickName());
				// Puts the cursor after the last character so the user can keep typing at the end
				// of the current name.
				nickNameEdit.setSelection(nickNameEdit.length());
				// Falls back to the bundled round avatar when no URL is stored or when the
				// application instance that supplies the display options is not set.
				if (!TextUtils.isEmpty(userInfo.getAvatarUrl()) && RKApplication.instance != null) {
					ImageLoader.getInstance().displayImage(userInfo.getAvatarUrl(), avatarView,
							RKApplication.instance.getAvatarOptions(), RKApplication.instance.getImageLoadingListener());
				} else {
					avatarView.setImageResource(R.drawable.default_avatar_circle);
				}
			}// end if
		}// end if
	}

	private void showAvatarPreview() {
		if (RKApplication.instance != null && !TextUtils.isEmpty(avatarPath)) {
			ImageLoader.getInstance().displayImage("file:///" + avatarPath, avatarView,
					RKApplication.instance.getNoDiskOptions(), RKApplication.instance.getImageLoadingListener());
		}
	}

	/**
	 * Posts code 10003 to MyActivity and 10001 to UserManagerActivity, but only when that screen's
	 * static instance and its handler both exist, so screens that are not open are skipped. Then
	 * closes this screen.
	 */
	final void onChangeSuccess() {
		ToastUtils.showToast(getString(R.string.str_change_success), true);
		// 把新数据通知给我的
		if (MyActivity.instance != null && MyActivity.instance.getHandler() != null) {
			Message msg = new Message();
			msg.what = 10003;
			MyActivity.instance.getHandler().sendMessage(msg);
		}
		// 把新数据通知给用户管理
		if (UserManagerActivity.instance != null && UserManagerActivity.instance.getHandler() != null) {
			Message msg = new Message();
			msg.what = 10001;
			UserManagerActivity.instance.getHandler().sendMessage(msg);
		}
		onSwipeBack();
	}

	/**
	 * Makes sure the temp directory exists, then creates a new empty file named by the current
	 * time in milliseconds. avatarChanged is reset so an abandoned action does not count as a
	 * change.
	 */
	private void createAvatarFile() {
		String dirPath = StorageUtils.getDirectory("/rk_weather/avatar_temp"); // 照片存储目录
		File dirFile = new File(dirPath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		avatarPath = dirPath + "/" + System.currentTimeMillis();
		avatarChanged = false;
		FileUtil.createFile(avatarPath);
	}

	/**
	 * Asks the picker for a 1:1 crop scaled to 150x150 JPEG written into avatarPath; the result
	 * returns as REQUEST_PICK_IMAGE.
	 */
	final void startGallery() {
		createAvatarFile();
		// 选择本地图片并裁剪
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*"); // 数据类型为图片即可
		intent.putExtra("output", Uri.fromFile(new File(avatarPath))); // 设置图片输出地址
		intent.putExtra("outputFormat", "JPEG"); // 返回数据格式
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/**
	 * The camera writes the full photo into the new temp file, and onActivityResult then crops it.
	 */
	final void startCamera() {
		createAvatarFile();
		// 存放照相后的图片 用时间作为文件名称
		imageUri = Uri.fromFile(new File(avatarPath));
		// 启动系统相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 指定图片输出地址
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * Crops the image at imageUri in place to a 150x150 square. It needs imageUri set beforehand,
	 * and the result returns as REQUEST_PICK_IMAGE so it falls into the branch that marks the
	 * avatar changed.
	 */
	private void startCrop() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*"); // 设置要裁剪的目标URI数据,此处为刚才生成的原始的图像文件
		intent.putExtra("output", imageUri); // 裁剪后的输出地址
		intent.putExtra("outputFormat", "JPEG"); // 返回数据格式
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/*
	 * 修改头像弹出框
	 */
	private void showAvatarDialog() {
		final ChangeAvatarDialog dialog = new ChangeAvatarDialog(ChangeUserInfoActivity.this);
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// Each of the three button listeners receives both this activity and the dialog.
		dialog.findViewById(R.id.btnChooseLocal).setOnClickListener(new ChangeUserInfoDismissListener(this, dialog));
		dialog.findViewById(R.id.btnTakePhoto).setOnClickListener(new ChangeAvatarTakePhotoListener(this, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new ChangeAvatarCancelListener(this, dialog));
	}

	/**
	 * Checks run in order: empty name, more than 15 characters, nothing changed, no network. Only
	 * when all pass does the task run on the shared executor. For example, the same nickname with
	 * no new avatar stops at the third check with the no-change toast.
	 */
	private void submitChange() {
		// 昵称
		String nickName = nickNameEdit.getText().toString();
		if (TextUtils.isEmpty(nickName)) {
			ToastUtils.showToast(getString(R.string.str_nick_name_null), false);
		} else if (nickName.length() > 15) {
			ToastUtils.showToast(getString(R.string.str_nick_name_long), false);
		} else if (nickName.equals(userInfo.getNickName()) && !avatarChanged) {
			ToastUtils.showToast(getString(R.string.str_no_data_change), false);
		} else if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils.showToast(getString(R.string.str_connectivity_failed), false);
		} else {
			new UserInfoUpdateTask(ChangeUserInfoActivity.this, true, nickName, userInfo, avatarPath, avatarChanged,
					handler).executeOnExecutor(RKApplication.executor);
		}
	}

	/**
	 * 选择照片结果回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, leaving avatarChanged false as createAvatarFile
		// set it.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				// The camera photo is cropped next, and that crop returns under
				// REQUEST_PICK_IMAGE.
				startCrop();
				break;
			case REQUEST_PICK_IMAGE:
				// A picker that ignored the output extras leaves avatarPath empty and returns the
				// chosen image; it is copied in and then cropped.
				if (data != null && data.getData() != null && !TextUtils.isEmpty(avatarPath)
						&& new File(avatarPath).length() == 0) {
					imageUri = Uri.fromFile(new File(avatarPath));
					// If the copy fails, nothing further happens and avatarChanged stays false. On
					// success the crop result returns here with a non-empty file, so the check
					// above fails and the code falls through to mark the change.
					if (FileUtil.copyFile(this, data.getData(), new File(avatarPath))) {
						startCrop();
					}
					break;
				}
				// Reached for a gallery crop written straight into avatarPath or for a finished
				// startCrop.
				avatarChanged = true;
				showAvatarPreview();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every exit path, including success and the data-error cases, removes the whole temp avatar
	 * directory before finishing.
	 */
	@Override
	public void onSwipeBack() {
		// 删除头像临时目录
		FileUtil.deleteDirectory(StorageUtils.getDirectory("/rk_weather/avatar_temp"));
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivAvatar:
			showAvatarDialog();
			break;
		case R.id.btnChange:
			submitChange();
			break;
		case R.id.rlBack:
			onSwipeBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
	}
}
