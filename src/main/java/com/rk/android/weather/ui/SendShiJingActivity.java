/*
 * Screen for composing and posting a photo entry with text and a place name. onCreate sets the
 * static instance, builds the handler, wires the views and pre-fills the text from the weather
 * held by IndexActivity. The first onResume then opens the camera, and its output goes to
 * PhotoInfoTask together with the handler. A nearby POI search fills locationInfo, which the place
 * row passes to SelectLocationActivity. Posting needs a network, a photoInfo and a place text that
 * contains currentLocation, and then queues a ShiJing on UploadShiJingTask. Leaving the screen
 * instead offers to save a Draft to the database.
 */
package com.rk.android.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.db.DraftsDBUtil;
import com.rk.android.weather.entity.AqiView;
import com.rk.android.weather.entity.Draft;
import com.rk.android.weather.entity.LocationInfo;
import com.rk.android.weather.entity.PhotoInfo;
import com.rk.android.weather.entity.ShiJing;
import com.rk.android.weather.entity.TqView;
import com.rk.android.weather.entity.UserInfo;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.PhotoInfoTask;
import com.rk.android.weather.task.UploadShiJingTask;
import com.rk.android.weather.ui.view.CircleImageView;
import com.rk.android.weather.ui.view.CommonTipDialog;
import com.rk.android.weather.ui.view.EmoteInputView;
import com.rk.android.weather.ui.view.EmoticonsEditText;
import com.rk.android.weather.util.FileUtil;
import com.rk.android.weather.util.LocationHelper.LocationCallback;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ScreenUtil;
import com.rk.android.weather.util.StorageUtils;
import com.rk.android.weather.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布拾惊
 */
public class SendShiJingActivity extends BaseActivity implements View.OnClickListener, // 控件监听
		OnGetPoiSearchResultListener {

	/**
	 * Static handle to the open screen; set in onCreate and cleared at the end of onDestroy.
	 */
	public static SendShiJingActivity instance = null;

	/**
	 * 意图传递的键值：id
	 */
	public static final String ID_KEY = "id_key";

	/**
	 * Public what-codes for messages sent to the handler that getHandler returns.
	 */
	public static final int MSG_UPLOAD_SUCCESS = 10001;
	public static final int MSG_UPLOAD_FAILURE = 10002;
	public static final int MSG_UPLOAD_PROGRESS = 10003;
	/**
	 * 拍照请求码
	 */
	private static final int REQUEST_CODE_CAPTURE = 1;

	/**
	 * 表情图标
	 */
	private ImageButton emotionButton;
	/**
	 * 键盘图标
	 */
	private ImageButton keyboardButton;
	/**
	 * 显示表情面板
	 */
	private EmoteInputView emoteInputView;
	/**
	 * 地址信息
	 */
	private LinearLayout locationLayout;
	/**
	 * 是否弹出相机
	 */
	private boolean shouldCapturePhoto;
	/**
	 * 照片路径
	 */
	private String photoPath;
	/**
	 * The camera writes to this path, while photoPath is a separate target. Both are named after
	 * captureTime: with captureTime 123 they are <dir>/123 and <dir>/123_temp.
	 */
	private String tempPhotoPath;
	/**
	 * 拍照时间
	 */
	private long captureTime;
	/**
	 * 天气概述
	 */
	private String weatherSummary;

	// 照片信息
	PhotoInfo photoInfo;
	/**
	 * Taken from the ID_KEY extra; it is null when absent and goes unchanged into both ShiJing and
	 * Draft.
	 */
	private String shiJingId;

	/**
	 * Created on the first refreshLocation and reused on later refreshes.
	 */
	private LocationCallback locationCallback3;
	/**
	 * POI查询
	 */
	PoiSearch poiSearch;
	/**
	 * Shared search settings: nearest first, up to 20 results from page 0, within a radius of
	 * 1000.
	 */
	PoiNearbySearchOption poiOption;

	// 地址信息对象
	LocationInfo locationInfo;
	/**
	 * 当前地址
	 */
	String currentLocation;

	// 下列字段封装到ShiJing
	double longitude;
	double latitude;

	/**
	 * UI主线程的Handler对象，接受新消息
	 */
	private Handler messageHandler;

	// 控件
	private RelativeLayout backLayout;
	private CircleImageView avatarView;

	private TextView nickNameView;

	private LinearLayout photoLayout;

	private RelativeLayout operateLayout;
	private ImageView operateImage;
	private View dividerView;
	private TextView titleView;
	EmoticonsEditText contentEdit;
	TextView countView;
	private ImageView photoView;
	private ImageView refreshLocationView;
	TextView locationView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.send_shi_jing);
		// findViews must run before initData, which fills contentEdit and countView, and
		// initHandler must run before any task is given messageHandler.
		instance = this;
		initHandler();
		findViews();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		initTitleBar();
		avatarView = (CircleImageView) findViewById(R.id.ivAvatar);// 头像
		nickNameView = (TextView) findViewById(R.id.tvNickName);// 昵称
		contentEdit = (EmoticonsEditText) findViewById(R.id.etContent);
		countView = (TextView) findViewById(R.id.tvCurrentCount);
		dividerView = findViewById(R.id.dividerView);
		photoLayout = (LinearLayout) findViewById(R.id.llPhotoLayout);
		locationView = (TextView) findViewById(R.id.tvLocation);
		locationLayout = (LinearLayout) findViewById(R.id.llLocation);
		locationLayout.setOnClickListener(this);
		refreshLocationView = (ImageView) findViewById(R.id.ivRefreshLocation);
		refreshLocationView.setOnClickListener(this);
		photoView = (ImageView) findViewById(R.id.ivPhoto);
		photoView.setOnClickListener(this);
		emoteInputView = (EmoteInputView) findViewById(R.id.emoteInputView);
		emoteInputView.setEditText(contentEdit);
		emotionButton = (ImageButton) findViewById(R.id.ibEmotion);
		emotionButton.setOnClickListener(this);
		keyboardButton = (ImageButton) findViewById(R.id.ibKeyboard);
		keyboardButton.setOnClickListener(this);
	}

	/**
	 * 标题栏
	 */
	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);// 返回按钮
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_send_shi_jing));
		operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);// 发布按钮
		operateImage = (ImageView) findViewById(R.id.ivOperate);
		operateImage.setImageResource(R.drawable.send);
		operateLayout.setVisibility(View.VISIBLE);
		operateLayout.setOnClickListener(this);
	}

	/** 
	 * 初始化Handler
	 */
	private void initHandler() {
		messageHandler = new SendShiJingHandler(this);
	}

	/**
	 * 初始化输入内容、POI检索、照片区域和用户信息
	 */
	private void initData() {
		if (getIntent() != null) {
			shiJingId = getIntent().getStringExtra(ID_KEY);
		}
		// Makes the first onResume open the camera. onResume then clears the flag, so returning
		// from the preview or the place list does not reopen it.
		shouldCapturePhoto = true;
		// The cursor is placed after the pre-filled summary so typing continues below it, and the
		// counter starts at the summary's length.
		contentEdit.setText(buildInitialContent());
		contentEdit.setSelection(contentEdit.length());
		countView.setText(String.valueOf(contentEdit.length()));
		contentEdit.setOnTouchListener(new SendShiJingTouchListener(this));
		contentEdit.addTextChangedListener(new SendShiJingTextWatcher(this));
		initPoiSearch();
		setPhotoLayoutWidth();
		showUserInfo();
	}

	/**
	 * 初始化POI检索
	 */
	private void initPoiSearch() {
		// Clears any place state before a new search object is created and this activity is
		// registered as its listener.
		locationInfo = null;
		currentLocation = null;
		locationCallback3 = null;
		// 创建POI检索并设置检索监听者
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);

		poiOption = new PoiNearbySearchOption();
		poiOption.sortType(PoiSortType.distance_from_near_to_far);
		poiOption.pageCapacity(20);
		poiOption.pageNum(0);
		poiOption.radius(1000);
	}

	/**
	 * 设置照片区域宽度
	 */
	private void setPhotoLayoutWidth() {
		ViewGroup.LayoutParams layoutParams = photoLayout.getLayoutParams();
		// Width is the screen width minus 2 × 20 × the divider's height. For example, a 1080 px
		// screen with a 2 px divider gives 1080 - 80 = 1000.
		layoutParams.width = ScreenUtil.getScreenWidth((Context) this)
				- 2 * 20 * dividerView.getLayoutParams().height;
		photoLayout.setLayoutParams(layoutParams);
	}

	// 显示用户信息
	private void showUserInfo() {
		// Stored user info is JSON. When it is empty or parses to null, the saved user name and
		// the default round avatar are shown instead.
		String userInfo = WeatherSettings.getUserInfo();
		if (TextUtils.isEmpty(userInfo)) {
			// 没有用户信息
			nickNameView.setText(WeatherSettings.getUserName());
			avatarView
					.setImageResource(R.drawable.default_avatar_circle);
		} else {
			UserInfo ui = new Gson().fromJson(userInfo, UserInfo.class);
			if (ui == null) {
				// 没数据
				nickNameView.setText(WeatherSettings.getUserName());
				avatarView
						.setImageResource(R.drawable.default_avatar_circle);
			} else {
				nickNameView.setText(ui.getNickName());
				// The avatar URL is loaded only when it exists and the application instance is
				// available, since the display options and listener come from that instance.
				if (TextUtils.isEmpty(ui.getAvatarUrl())
						|| RKApplication.instance == null) {
					avatarView
							.setImageResource(R.drawable.default_avatar_circle);
				} else {
					ImageLoader.getInstance().displayImage(ui.getAvatarUrl(),
							avatarView,
							RKApplication.instance.getAvatarOptions(),
							RKApplication.instance.getImageLoadingListener());
				}
			}
		}
	}

	/**
	 * 组装拾惊内容 如下格式 #[地址信息], AQI-指数, 空气质量优, 多云, 19℃, 西北风3级#
	 * 
	 * @return 拾惊内容
	 */
	private String buildInitialContent() {
		String initialContent = null;
		// Any missing piece (the index screen, its weather, or either view) returns null and
		// leaves weatherSummary unset.
		if (IndexActivity.instance == null) {
			return initialContent;
		}
		Weather weather = IndexActivity.instance.getLocationWeather();
		if (weather == null) {
			return initialContent;
		}
		TqView tqView = weather.getTqView();
		AqiView aqiView = weather.getAqiView();
		if (tqView == null || aqiView == null) {
			return initialContent;
		}
		StringBuilder builder = new StringBuilder();
		// When the city name is empty, the city and its comma are left out, so the text starts
		// "#AQI-…". Wind direction and wind force are joined with no separator.
		builder.append("#");
		// This local variable hides the field of the same name; the field is not changed here.
		String currentLocation = IndexActivity.instance.getLocationCityName();
		if (!TextUtils.isEmpty(currentLocation)) {
			builder.append(currentLocation + ", ");
		}
		builder.append("AQI-" + aqiView.getAqi());
		builder.append(", 空气质量" + aqiView.getQuality());
		builder.append(", " + tqView.getWeather());
		builder.append(", " + tqView.getTemp() + "℃");
		builder.append(", " + tqView.getFengXiang());
		builder.append(tqView.getFengLi());
		builder.append("#\n\n");
		initialContent = builder.toString();
		// The summary, including the closing hash and the two newlines, is what later goes into
		// ShiJing and Draft, even if the user edits the text.
		weatherSummary = initialContent;
		return initialContent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shouldCapturePhoto) {
			takePhoto();
		}
		shouldCapturePhoto = false;
	}

	/**
	 * 刷新地址
	 */
	final void refreshLocation() {
		// Clears the old place before locating again, so a submit during the lookup stops at the
		// empty-place check instead of using a stale name.
		locationInfo = null;
		currentLocation = null;
		if (locationCallback3 == null) {
			locationCallback3 = new SendShiJingLocationCallback(this);
		}
		startLocation(locationCallback3);
	}

	/**
	 * 打开地址信息列表
	 */
	private void openLocationSelector() {
		// The place list opens only after a POI search has produced at least one usable name.
		if (locationInfo == null || locationInfo.getLocations() == null
				|| locationInfo.getLocations().size() == 0) {
			// 没有数据
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, SelectLocationActivity.class);
		// If SelectLocationActivity is already in the task, these flags bring that copy forward
		// and clear the activities above it, instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle extras = new Bundle();
		extras.putSerializable(SelectLocationActivity.EXTRA_ENTITY_KEY,
				locationInfo);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * 显示照片预览
	 */
	final void showPhotoPreview() {
		if (RKApplication.instance != null) {
			// When the application instance is null, nothing is loaded and the preview stays as it
			// was.
			ImageLoader.getInstance().displayImage("file:///" + photoPath,
					photoView, RKApplication.instance.getNoDiskOptions(),
					RKApplication.instance.getImageLoadingListener());
		}
	}

	/**
	 * 调用相机拍照
	 */
	private void takePhoto() {
		// 捕获拍照，需要一个路径
		String location = StorageUtils.getDirectory("/rk_weather/temp");
		// Creates the directory tree on first use.
		File locationFile = new File(location);
		if (!locationFile.exists()) {
			locationFile.mkdirs();
		}
		captureTime = System.currentTimeMillis();
		photoPath = location + "/" + captureTime;
		tempPhotoPath = location + "/" + captureTime + "_temp";
		// Removes any old files with the same names before the camera writes.
		FileUtil.deleteFile(photoPath);
		FileUtil.deleteFile(tempPhotoPath);
		File photo = new File(tempPhotoPath);
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the image to the temp path; processPhoto later passes both paths to
		// PhotoInfoTask.
		capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		startActivityForResult(capture, REQUEST_CODE_CAPTURE);
	}

	/**
	 * 处理拍摄的照片
	 */
	public void processPhoto() {
		// Runs on the shared application executor and receives messageHandler so the task can post
		// back to this screen.
		new PhotoInfoTask(this, true, photoPath, tempPhotoPath, messageHandler)
				.executeOnExecutor(RKApplication.executor);
	}

	/**
	 * 预览照片
	 */
	private void previewPhoto() {
		if (TextUtils.isEmpty(photoPath)) {
			// 没有照片
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, ShowPicActivity.class);
		// The extras use literal string keys, which must match the names the preview screen reads.
		intent.putExtra("show_type", 2);
		intent.putExtra("image_file_path", photoPath);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	/**
	 * 提交拾惊
	 */
	private void submitShiJing() {
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			// 网络出错
			ToastUtils.showToast(
					getString(R.string.str_connectivity_failed), false);
			return;
		}
		if (photoInfo == null) {
			// 没有照片
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			return;
		}
		// The place text must still contain currentLocation. For example, currentLocation "A" with
		// the text "A" plus the first POI name passes; text that no longer contains "A" stops
		// posting.
		if (TextUtils.isEmpty(currentLocation)
				|| !locationView.getText().toString().contains(currentLocation)) {
			// 没有地址
			ToastUtils.showToast(
					getString(R.string.str_location_empty), false);
			return;
		}
		// The text is trimmed for upload, while saveDraft keeps it untrimmed.
		ShiJing shiJing = new ShiJing(shiJingId, photoInfo.getSize(),
				photoInfo.getWidth(), photoInfo.getHeight(), photoPath,
				latitude, longitude, captureTime, locationView.getText()
						.toString(), WeatherSettings.getImei(), null,
				weatherSummary, WeatherSettings.getUserName(),
				getContentText(true));
		new UploadShiJingTask(shiJing, currentLocation, locationInfo)
				.executeOnExecutor(RKApplication.executor);
		// Closes without deleting the photo file, because the queued ShiJing refers to photoPath.
		finishEditing(false);
	}

	/**
	 * 获取用户输入的拾惊内容，为空时返回null
	 * 
	 * @param trim
	 *            true：去除头尾空格 false：不去除头尾空格
	 * @return 拾惊内容
	 */
	private String getContentText(boolean trim) {
		String content = contentEdit.getText().toString();
		// An empty editor gives null rather than "". Trimming applies only to non-empty text, so
		// text of only spaces becomes "" when trimmed.
		if (TextUtils.isEmpty(content)) {
			content = null;
		} else {
			if (trim) {
				content = content.trim();
			}
		}
		return content;
	}

	/**
	 * 确认是否退出
	 */
	private void confirmExit() {
		// Both buttons get a listener built from this screen and the dialog: the save button gets
		// the confirm listener and the not-save button gets the cancel listener.
		final CommonTipDialog dialog = new CommonTipDialog(this,
				getString(R.string.str_save_draft),
				getString(R.string.str_save),
				getString(R.string.str_not_save));
		dialog.show();
		// Back or a tap outside only dismisses the dialog, and the screen stays open.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.btnSure).setOnClickListener(
				new SendShiJingDialogConfirmListener(this, dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(
				new SendShiJingDialogCancelListener(this, dialog));
	}

	/**
	 * 保存草稿
	 */
	final void saveDraft() {
		// A draft needs a processed photo; without photoInfo nothing is saved and the screen stays
		// open.
		if (photoInfo == null) {
			// 没有照片
			ToastUtils.showToast(getString(R.string.str_data_error),
					false);
			return;
		}
		// Unlike submit, a missing or mismatched place does not block saving; the place text is
		// stored as null instead.
		String location = locationView.getText().toString();
		// 地址判断
		if (TextUtils.isEmpty(currentLocation)
				|| TextUtils.isEmpty(location)
				|| !location.contains(currentLocation)) {
			// 没有地址
			location = null;
		}
		// locationInfo is stored as JSON text, or null when no POI list exists.
		Draft draft = new Draft(shiJingId,
				WeatherSettings.getUserName(), null, photoPath,
				getContentText(false), location, null, weatherSummary,
				WeatherSettings.getImei(), photoInfo.getSize(),
				captureTime, photoInfo.getWidth(), photoInfo.getHeight(),
				longitude, latitude, 1, 1, currentLocation,
				locationInfo == null ? null : new Gson().toJson(locationInfo));
		new DraftsDBUtil(getContentResolver()).addToDB(draft);
		// Sends what-code 10006 to MyActivity's handler only when that screen and its handler
		// exist.
		if (MyActivity.instance != null
				&& MyActivity.instance.getHandler() != null) {
			Message msg = new Message();
			msg.what = 10006;
			MyActivity.instance.getHandler().sendMessage(msg);
		}
		finishEditing(false);
	}

	/**
	 * 将地址信息拼装成字符串：省 市 区 街道
	 * 
	 * @param location
	 *            定位结果
	 * @return 省 市 区 街道
	 */
	String formatAddress(BDLocation location) {
		if (location == null) {
			return null;
		}
		// The four parts are joined with no separator.
		return location.getProvince() + location.getCity()
				+ location.getDistrict() + location.getStreet();
	}

	/**
	 * 显示表情面板
	 */
	private void showEmotionPanel() {
		emotionButton.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.VISIBLE);
		contentEdit.requestFocus();
		// Hides the keyboard so the panel can take its place; the slide-in runs only if the panel
		// was hidden.
		NetworkUtils.hideSoftInput(this, contentEdit);
		if (!emoteInputView.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_in);
			emoteInputView.setAnimation(anim);
			emoteInputView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏表情面板
	 */
	final void hideEmotionPanel() {
		keyboardButton.setVisibility(View.GONE);
		emotionButton.setVisibility(View.VISIBLE);
		if (emoteInputView.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_out);
			emoteInputView.setAnimation(anim);
			emoteInputView.setVisibility(View.GONE);
		}
		contentEdit.requestFocus();
		// The keyboard comes back after the panel leaves, and the button swap mirrors
		// showEmotionPanel.
		NetworkUtils.showSoftInput(this, contentEdit);
	}

	/**
	 * 获取Handler对象
	 */
	public Handler getHandler() {
		return messageHandler;
	}

	/**
	 * 结束编辑，返回
	 * 
	 * @param deleteFile
	 *            true：删除编辑的文件 false：不删除编辑的文件
	 */
	final void finishEditing(boolean deleteFile) {
		// Called with true when the camera returns without a result, and with false after posting
		// or saving a draft, when the file must be kept.
		if (deleteFile && !TextUtils.isEmpty(photoPath)) {
			// 删除文件
			FileUtil.deleteFile(photoPath);
		}
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Every empty outcome clears locationInfo and shows only currentLocation, so the place
		// selector will not open.
		if (result == null) {
			locationInfo = null;
			locationView.setText(currentLocation);
		} else {
			List<PoiInfo> allPoi = result.getAllPoi();
			if (allPoi == null || allPoi.size() == 0) {
				locationInfo = null;
				locationView.setText(currentLocation);
			} else {
				List<String> locations = new ArrayList<String>();
				for (PoiInfo info : allPoi) {
					// Skips null or blank names, duplicates, and names already inside
					// currentLocation. For example, currentLocation "XYZ Road" with POIs "Park",
					// "Park" and "Road" keeps only "Park".
					if (info == null || TextUtils.isEmpty(info.name)
							|| locations.contains(info.name)
							|| currentLocation.contains(info.name)) {
						continue;
					}
					locations.add(info.name);
				}
				if (locations.size() == 0) {
					// 没有可用的POI名称
					locationInfo = null;
					locationView.setText(currentLocation);
					return;
				}
				// The first kept name, the nearest given the distance sort, becomes the default
				// choice and is appended straight after currentLocation, as in "XYZ RoadPark".
				locationInfo = new LocationInfo(locations, currentLocation,
						locations.get(0));
				locationView.setText(currentLocation + locations.get(0));
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:// “返回”按钮
			confirmExit();
			break;
		case R.id.ivPhoto:// 预览照片
			previewPhoto();
			break;
		case R.id.rlOperate:// 发布按钮
			submitShiJing();
			break;
		case R.id.llLocation:// 地址选择
			openLocationSelector();
			break;
		case R.id.ivRefreshLocation:// 刷新地址
			refreshLocation();
			break;
		case R.id.ibEmotion:// 表情
			showEmotionPanel();
			break;
		case R.id.ibKeyboard:// 键盘
			hideEmotionPanel();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not OK closes the screen and deletes photoPath, whatever the request
		// code.
		if (resultCode != Activity.RESULT_OK) {
			// 结束编辑，并删除编辑的文件
			finishEditing(true);
		} else {
			switch (requestCode) {
			case REQUEST_CODE_CAPTURE:
				processPhoto();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the emoji panel, then the keyboard (judged by the window's soft input
		// mode), and only then asks about saving a draft.
		if (emoteInputView.isShown()) {
			keyboardButton.setVisibility(View.GONE);
			emotionButton.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_out);
			emoteInputView.setAnimation(anim);
			emoteInputView.setVisibility(View.GONE);
		} else {
			if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
				// 软键盘显示
				keyboardButton.setVisibility(View.VISIBLE);
				emotionButton.setVisibility(View.GONE);
				NetworkUtils.hideSoftInput(this, contentEdit);
			} else {
				confirmExit();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the POI search object; instance is cleared last so other screens can no longer
		// reach this one.
		poiSearch.destroy();
		poiSearch = null;
		poiOption = null;
		locationInfo = null;
		currentLocation = null;
		locationCallback3 = null;
		messageHandler = null;
		locationCallback3 = null;
		instance = null;
	}
}
