/*
 * Runs the personal-centre screen: a column of rows whose clicks go through onClick to open other
 * screens, most of which first check login and show a toast instead. On creation it shows the
 * stored cover picture, the draft count, the user's name and avatar, and the step figures. The
 * user info comes from a cached JSON string, or from LoadUserInfoTask, which is given the handler.
 * Tapping the cover opens a dialog whose buttons lead to the gallery or camera flows. Those flows
 * share coverPath and coverUri across startActivityForResult and onActivityResult, and end by
 * showing the new picture and saving its path.
 */
package com.rk.android.weather.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.db.DraftsDBUtil;
import com.rk.android.weather.entity.UserCenter;
import com.rk.android.weather.entity.UserInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.LoadUserInfoTask;
import com.rk.android.weather.task.VersionCheckTask;
import com.rk.android.weather.ui.view.CircleImageView;
import com.rk.android.weather.ui.view.DampView;
import com.rk.android.weather.ui.view.TitledChangeAvatarDialog;
import com.rk.android.weather.util.FileUtil;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.StorageUtils;
import com.rk.android.weather.util.ToastUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Registered as the click listener for every row, the title bar back row, the message icon and the
 * cover image; the DampView scroll callback is accepted but does nothing.
 */
public class MyActivity extends BaseActivity implements View.OnClickListener,
		DampView.OnDampScrollListener {

	/**
	 * Request codes tell onActivityResult which activity returned: a capture is followed by a
	 * crop, while a crop or a pick that already wrote the file ends in display.
	 */
	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_CROP = 2;
	private static final int REQUEST_PICK = 3;

	public static final int ACTION_CODE_1 = 10001;
	public static final int ACTION_CODE_2 = 10002;
	public static final int ACTION_CODE_3 = 10003;
	public static final int ACTION_CODE_4 = 10004;
	public static final int ACTION_CODE_5 = 10005;
	public static final int ACTION_CODE_6 = 10006;
	public static final int ACTION_CODE_7 = 10007;

	/**
	 * Created in onCreate before any task starts, handed to LoadUserInfoTask, exposed through
	 * getHandler and set to null in onDestroy.
	 */
	private Handler handler;

	private RelativeLayout backLayout;
	private TextView titleView;

	private RelativeLayout cityManagerLayout;
	private RelativeLayout siteManagerLayout;
	private RelativeLayout myHomeLayout;
	private RelativeLayout draftsLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout checkUpdateLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout settingLayout;
	private ImageView messageIcon;

	private TextView stepCountView;
	private TextView stepCaloriesView;
	private TextView stepDistanceView;

	/**
	 * Absolute path of the file the camera, picker or cropper writes into; replaced by
	 * prepareCoverFile before each request and null until the first one.
	 */
	private String coverPath = null;
	/**
	 * File URI of coverPath, used as both the input and the output of the crop request; set by
	 * takePhoto or after a picked image is copied.
	 */
	private Uri coverUri = null;
	private TextView draftCountView;
	private CircleImageView avatarView;
	private TextView realNameView;
	private LinearLayout avatarLayout;
	private DampView dampView;
	private ImageView backgroundView;

	/**
	 * Static handle on the live screen, set in onCreate and cleared in onDestroy, so it is null
	 * whenever no screen has been created.
	 */
	public static MyActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatusBarColor(R.drawable.title_bar);

		setContentView(R.layout.my);

		instance = this;

		setupGestureDetector(true);

		// The handler must exist before loadData, because refreshUserInfo hands handler to
		// LoadUserInfoTask.
		createHandler();
		initViews();
		loadData();
	}

	private void initViews() {
		initTitleBar();

		dampView = (DampView) findViewById(R.id.dampView);

		backgroundView = (ImageView) findViewById(R.id.ivBg);
		avatarView = (CircleImageView) findViewById(R.id.ivAvatar);
		realNameView = (TextView) findViewById(R.id.tvRealName);

		stepCountView = (TextView) findViewById(R.id.step_count);
		stepCaloriesView = (TextView) findViewById(R.id.step_calories);
		stepDistanceView = (TextView) findViewById(R.id.step_distance);

		draftCountView = (TextView) findViewById(R.id.tvCount);

		// The cover image, not the avatar, opens the picture dialog, and the chosen picture
		// replaces the cover.
		backgroundView.setOnClickListener(this);

		dampView.setOnDampScrollListener(this);

		// The font is loaded from assets on each creation and applied only to the step count.
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold-Italic.ttf");
		stepCountView.setTypeface(face);

		avatarLayout = (LinearLayout) findViewById(R.id.llAvatarLayout);
		avatarLayout.setOnClickListener(this);

		cityManagerLayout = (RelativeLayout) findViewById(R.id.rlCityManager);
		cityManagerLayout.setOnClickListener(this);

		siteManagerLayout = (RelativeLayout) findViewById(R.id.rlSiteManager);
		siteManagerLayout.setOnClickListener(this);

		myHomeLayout = (RelativeLayout) findViewById(R.id.rlMyHome);
		myHomeLayout.setOnClickListener(this);

		draftsLayout = (RelativeLayout) findViewById(R.id.rlDrafts);
		draftsLayout.setOnClickListener(this);

		aboutLayout = (RelativeLayout) findViewById(R.id.rlAbout);
		aboutLayout.setOnClickListener(this);

		checkUpdateLayout = (RelativeLayout) findViewById(R.id.rlCheckUpdate);
		checkUpdateLayout.setOnClickListener(this);

		feedbackLayout = (RelativeLayout) findViewById(R.id.rlFeedback);
		feedbackLayout.setOnClickListener(this);

		settingLayout = (RelativeLayout) findViewById(R.id.rlSetting);
		settingLayout.setOnClickListener(this);

		messageIcon = (ImageView) findViewById(R.id.ivMessage);
		messageIcon.setOnClickListener(this);
	}

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_my_center));
	}

	private void createHandler() {
		handler = new MyActivityHandler(this);
	}

	private void loadData() {

		// The damping view gets the cover image before any image is loaded into it.
		dampView.setImageView(backgroundView);

		// 封面图
		if (TextUtils.isEmpty(WeatherSettings.getCoverImgPath())) {
			ImageLoader.getInstance().displayImage(
					"drawable://2130838010",
					backgroundView, RKApplication.instance.getNoDiskStretchedOptions(),
					RKApplication.instance.getImageLoadingListener());
		} else {
			// A saved path whose file no longer exists falls back to the same built-in drawable as
			// an empty path, so a deleted cover never leaves the header blank.
			if (new File(WeatherSettings.getCoverImgPath()).exists()) {
				ImageLoader.getInstance().displayImage(
						"file:///" + WeatherSettings.getCoverImgPath(),
						backgroundView, RKApplication.instance.getNoDiskStretchedOptions(),
						RKApplication.instance.getImageLoadingListener());
			} else {
				ImageLoader.getInstance().displayImage(
						"drawable://2130838010",
						backgroundView, RKApplication.instance.getNoDiskStretchedOptions(),
						RKApplication.instance.getImageLoadingListener());
			}
		}

		// 草稿数量
		refreshDraftCount();

		// 用户名
		refreshUserInfo();

		// 步数信息
		refreshStepStats();

	}

	/**
	 * Package-visible and re-runnable; it counts drafts through the content resolver on the
	 * calling thread, and a count of zero hides the badge instead of showing 0.
	 */
	final void refreshDraftCount() {
		DraftsDBUtil draftsDBUtil = new DraftsDBUtil(getContentResolver());
		int draftCount = draftsDBUtil.getCount();
		if (draftCount == 0) {
			draftCountView.setVisibility(View.GONE);
		} else {
			draftCountView.setText(String.valueOf(draftCount));
			draftCountView.setVisibility(View.VISIBLE);
		}
	}

	// 用户名、头像 - 登录信息
	final void refreshUserInfo() {
		// 是否登录
		if (!LoginUtil.isLoggedIn()) {
			// When logged out, no cache is read and no task is started; the row asks the user to
			// log in.
			showLoginPrompt();
			return;
		}

		// 网络可用？
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			// 显示本地缓存
			showUserInfo();
		} else {
			// 显示服务器数据
			realNameView.setText(getString(R.string.str_loading));
			// The loading text stays until LoadUserInfoTask reports back through handler.
			new LoadUserInfoTask(this, false, handler)
					.executeOnExecutor(RKApplication.executor);
		}
	}

	/**
	 * Puts the header back to its logged-out state with the prompt text and the default round
	 * avatar.
	 */
	final void showLoginPrompt() {
		realNameView.setText(getString(R.string.str_login_now));
		avatarView.setImageResource(R.drawable.default_avatar_circle);
	}

	/**
	 * Uses only locally stored data, in three steps. An empty cache shows the stored user name and
	 * default avatar, as does a cache that Gson parses to null. A parsed entity shows its
	 * nickname, and its avatar URL only when that URL is non-empty and the application instance
	 * exists.
	 */
	final void showUserInfo() {

		// 已登录，显示本地缓存
		String info = WeatherSettings.getUserInfo();

		if (TextUtils.isEmpty(info)) { // 本地没有缓存，显示用户名
			realNameView.setText(WeatherSettings.getUserName());
			avatarView.setImageResource(R.drawable.default_avatar_circle);
		} else {
			// 尝试解析为实体
			UserInfo userInfo = new Gson().fromJson(info,
					UserInfo.class);
			if (userInfo == null) { // 解析失败，显示用户名
				realNameView.setText(WeatherSettings.getUserName());
				avatarView.setImageResource(R.drawable.default_avatar_circle);
			} else {

				// 昵称
				realNameView.setText(userInfo.getNickName());
				// 头像
				if (TextUtils.isEmpty(userInfo.getAvatarUrl())
						|| RKApplication.instance == null) {
					avatarView.setImageResource(R.drawable.default_avatar_circle);
				} else {
					ImageLoader.getInstance().displayImage(
							userInfo.getAvatarUrl(), avatarView,
							RKApplication.instance.getAvatarOptions(),
							RKApplication.instance.getImageLoadingListener());
				}
			}
		}
	}

	/**
	 * Passes type 2 to the city manager. CLEAR_TOP with SINGLE_TOP brings an existing instance
	 * forward instead of stacking a second copy.
	 */
	private void openCityManager() {
		Intent intent = new Intent();
		intent.setClass(this, ManagerCityActivity.class);
		intent.putExtra("type", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * A logged-out user gets a toast and nothing is launched.
	 */
	private void openSiteManager() {

		if (!LoginUtil.isLoggedIn()) {
			ToastUtils.showToast(getString(R.string.str_login_tip3), false);
			return;
		}

		Intent intent = new Intent();
		intent.setClass(this, SiteManagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * The same avatar tap leads to the account screen when logged in and to the login screen
	 * otherwise.
	 */
	private void openProfile() {
		Intent intent = new Intent();
		if (LoginUtil.isLoggedIn()) {
			intent.setClass(this, UserManagerActivity.class);
		} else {
			intent.setClass(this, LoginActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * Reports a connectivity failure by toast before any task is built, so VersionCheckTask only
	 * starts when the network check passes.
	 */
	private void checkUpdate() {

		if (!NetworkUtils.isNetworkAvailableInApp()) {
			// 网络不可用（连接失败）
			ToastUtils.showToast(getString(R.string.str_connectivity_failed),
					false);
			return;
		}

		new VersionCheckTask(this, true)
				.executeOnExecutor(RKApplication.executor);
	}

	/**
	 * Login-gated like the site manager.
	 */
	private void openDrafts() {

		if (!LoginUtil.isLoggedIn()) {
			ToastUtils.showToast(getString(R.string.str_login_tip3), false);
			return;
		}

		Intent intent = new Intent();
		intent.setClass(this, DraftsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * Needs both a login and a parsable cached user; when the cache is empty or parses to null it
	 * returns silently. The UserCenter passed under entity_key mixes the stored user name with the
	 * nickname and avatar path from the cache. Unlike the other launches it sets no intent flags.
	 */
	private void openUserHome() {

		if (!LoginUtil.isLoggedIn()) {
			ToastUtils.showToast(getString(R.string.str_login_tip3), false);
			return;
		}

		String info = WeatherSettings.getUserInfo();

		if (TextUtils.isEmpty(info)) {
			return;
		}

		// 尝试解析为实体
		UserInfo user = new Gson().fromJson(info, UserInfo.class);
		if (user == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, UserCenterActivity.class);
		Bundle data = new Bundle();
		data.putSerializable(
				"entity_key",
				new UserCenter(WeatherSettings.getUserName(),
						user.getNickName(), user.getAvatarPath()));
		intent.putExtras(data);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * Opens without any login check.
	 */
	private void openAbout() {
		Intent intent = new Intent();
		intent.setClass(this, AboutActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * Opens without any login check.
	 */
	private void openMessages() {
		Intent intent = new Intent();
		intent.setClass(this, MessageCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * Login-gated with the same toast as drafts and the site manager.
	 */
	private void openFeedback() {

		if (!LoginUtil.isLoggedIn()) {
			ToastUtils.showToast(getString(R.string.str_login_tip3), false);
			return;
		}

		Intent intent = new Intent();
		intent.setClass(this, FeedbackActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * Opens without any login check.
	 */
	private void openSettings() {
		Intent intent = new Intent();
		intent.setClass(this, SettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * Calories and distance are rounded half-up to two decimals and then shown through floatValue,
	 * so trailing zeros are dropped: a stored 2.5 is shown as 2.5 rather than 2.50.
	 */
	final void refreshStepStats() {
		stepCountView.setText(new StringBuilder(String.valueOf(WeatherSettings.getStepCount())).toString());

		// 卡路里统计
		BigDecimal bigCal = new BigDecimal(WeatherSettings.getStepCalories());
		BigDecimal bigCals = bigCal.setScale(2, BigDecimal.ROUND_HALF_UP);
		stepCaloriesView.setText(new StringBuilder().append(bigCals.floatValue()).toString());

		BigDecimal bigDis = new BigDecimal(WeatherSettings.getStepDistance());
		BigDecimal bigDiss = bigDis.setScale(2, BigDecimal.ROUND_HALF_UP);
		stepDistanceView.setText(new StringBuilder().append(bigDiss.floatValue()).toString());
	}

	/**
	 * Tapping the cover image lands here.
	 */
	private void chooseAvatar() {
		showAvatarPicker();
	}

	/**
	 * Each button gets a listener object built with this activity and the dialog; the dialog can
	 * be dismissed by back or by touching outside.
	 */
	private void showAvatarPicker() {
		TitledChangeAvatarDialog dialog = new TitledChangeAvatarDialog(this);
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		// 打开相册
		dialog.findViewById(R.id.btnChooseLocal).setOnClickListener(
				new MyActivityDismissListener(this, dialog));

		// 拍照
		dialog.findViewById(R.id.btnTakePhoto).setOnClickListener(
				new MyActivityCDialogClickListener(this, dialog));

		// 取消
		dialog.findViewById(R.id.btnCancel).setOnClickListener(
				new DialogDismissListener(this, dialog));
	}

	/**
	 * Package-visible so listener classes in this package can call it. The extras ask the picker
	 * to crop to 4:3 at 720x540 and write a JPEG into the freshly prepared file rather than return
	 * bitmap data. Pickers that ignore them return a content URI instead, which onActivityResult
	 * copies and then crops.
	 */
	final void pickFromGallery() {

		prepareCoverFile();

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");

		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(coverPath)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 540);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, REQUEST_PICK);

	}

	/**
	 * The camera writes the full-size photo into the prepared file; coverUri is set here because
	 * cropPhoto reads it after the result arrives.
	 */
	final void takePhoto() {
		prepareCoverFile();

		coverUri = Uri.fromFile(new File(coverPath));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, coverUri);
		startActivityForResult(intent, REQUEST_CAPTURE);
	}

	/**
	 * Input and output are the same URI, so the crop overwrites the captured or copied picture in
	 * place with a 4:3, 720x540 JPEG. coverUri must be set before this is called.
	 */
	private void cropPhoto() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(coverUri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, coverUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 540);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Each request gets a new file named by the current time in milliseconds, so the cover saved
	 * earlier keeps pointing at its own file. The file is created empty, which the pick branch
	 * relies on when it checks for zero length.
	 */
	private void prepareCoverFile() {
		String path = StorageUtils.getDirectory("/rk_weather/cover_temp");
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		coverPath = path + "/" + System.currentTimeMillis();
		FileUtil.createFile(coverPath);
	}

	@Override
	public void onDampScroll(int scroll) {
	}

	/**
	 * Returns null once onDestroy has run.
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Finishes with the slide-out-right exit animation; the back key and the back row both come
	 * through here.
	 */
	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onBackPressed() {
		onSwipeBack();
	}

	/**
	 * Views whose ids are not listed are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rlBack:
			onSwipeBack();
			break;

		case R.id.rlCityManager:
			openCityManager();
			break;

		case R.id.llAvatarLayout:
			openProfile();
			break;

		case R.id.ivMessage:
			openMessages();
			break;

		case R.id.rlMyHome:
			openUserHome();
			break;

		case R.id.rlDrafts:
			openDrafts();
			break;

		case R.id.rlSiteManager:
			openSiteManager();
			break;

		case R.id.rlSetting:
			openSettings();
			break;

		case R.id.rlAbout:
			openAbout();
			break;

		case R.id.rlCheckUpdate:
			checkUpdate();
			break;

		case R.id.rlFeedback:
			openFeedback();
			break;

		case R.id.ivBg:
			chooseAvatar();
			break;

		default:
			break;
		}
	}

	/**
	 * Only RESULT_OK results are handled, so a cancelled camera, picker or crop leaves the saved
	 * cover path unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			// A captured photo is not shown directly; it goes through the crop first, and only the
			// crop result is displayed and saved.
			case REQUEST_CAPTURE:
				cropPhoto();
				break;

			case REQUEST_PICK:
				// A picker that ignored the output extras leaves the prepared file empty and
				// returns the chosen image; it is copied in and then cropped.
				if (data != null && data.getData() != null && !TextUtils.isEmpty(coverPath)
						&& new File(coverPath).length() == 0) {
					if (FileUtil.copyFile(this, data.getData(), new File(coverPath))) {
						coverUri = Uri.fromFile(new File(coverPath));
						cropPhoto();
					}
					break;
				}
				// Otherwise the picker already wrote the cropped image; handled as a crop result.

			case REQUEST_CROP:

				// Without the application instance, whose image options are needed, or without a
				// prepared path, nothing is shown or saved.
				if (RKApplication.instance == null || TextUtils.isEmpty(coverPath)) {
					return;
				}

				// 显示图片
				ImageLoader.getInstance().displayImage(
						"file:///" + coverPath, backgroundView,
						RKApplication.instance.getNoDiskStretchedOptions(),
						RKApplication.instance.getImageLoadingListener());

				// Saving the path makes loadData show this picture the next time the screen is
				// created.
				WeatherSettings.setCoverImgPath(coverPath);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Clears the static instance as well, so code that reads it sees null after destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the handler here keeps late task results from reaching a destroyed screen
		// through getHandler.
		handler = null;
		instance = null;
	}

}
