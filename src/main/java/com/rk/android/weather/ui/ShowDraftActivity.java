/*
 * Edits a saved draft (text, photo and location) that arrives in the launching Intent, then either
 * sends it or saves it back. onCreate builds the views, then initData reads the Draft extra and
 * restores its text, the user header, the location and the photo; if the Intent or the Draft is
 * missing, it shows an error toast and closes. The location comes from the stored draft or, when
 * that is empty, from a new location fix whose coordinates start a nearby POI search, and
 * onGetPoiResult then fills locationInfo and the location label. Sending and silent saving both
 * write the draft through DraftsDBUtil and send REFRESH_MESSAGE to a live DraftsActivity; only
 * sending also starts UploadDraftTask.
 */
package com.rk.android.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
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
import com.rk.android.weather.entity.Draft;
import com.rk.android.weather.entity.LocationInfo;
import com.rk.android.weather.entity.UserInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.UploadDraftTask;
import com.rk.android.weather.ui.view.CircleImageView;
import com.rk.android.weather.ui.view.CommonTipDialog;
import com.rk.android.weather.ui.view.EmoteInputView;
import com.rk.android.weather.ui.view.EmoticonsEditText;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.ScreenUtil;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.LocationHelper.LocationCallback;

import java.util.ArrayList;
import java.util.List;

public class ShowDraftActivity extends BaseActivity implements View.OnClickListener,
		OnGetPoiSearchResultListener {

	/**
	 * Key that carries the Draft into this screen and carries locationInfo out to
	 * SelectLocationActivity.
	 */
	public static final String ENTITY_KEY = "entity_key";
	/**
	 * Message.what posted to DraftsActivity's handler after the draft row has been updated.
	 */
	public static final int REFRESH_MESSAGE = 10001;

	private RelativeLayout backLayout, operateLayout;
	private ImageView operateImage;
	private TextView titleView;

	private CircleImageView avatarView;
	private TextView nickNameView;
	EmoticonsEditText contentEdit;
	TextView countView;

	private View dividerView;

	private LinearLayout photoLayout;
	private ImageView photoView;

	TextView locationView;
	private LinearLayout locationLayout;
	private ImageView refreshLocationView;

	private ImageButton emotionButton, keyboardButton;
	private EmoteInputView emoteInputView;

	/**
	 * Draft being edited; both save paths copy the current UI state back into this object before
	 * writing it.
	 */
	Draft draft;
	private LocationCallback locationListener;
	/**
	 * Nearby place names for the current address; null when no usable POI list exists, and in that
	 * case tapping the location does nothing.
	 */
	LocationInfo locationInfo;
	/**
	 * Address prefix built by formatAddress; sending requires the location label to still contain
	 * it.
	 */
	String locationBase;
	PoiSearch poiSearch;
	/**
	 * Search options reused for every fix: nearest first, 20 results from page 0, within a 1000 m
	 * radius; only the centre point changes.
	 */
	PoiNearbySearchOption nearbyOption;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.drawable.title_bar);
		setContentView(R.layout.send_shi_jing);
		// Static reference for other components; onDestroy clears it.
		instance = this;
		// initData uses the views found in initViews, so views must be initialised before data.
		initHandler();
		initViews();
		initData();
	}

	private void initViews() {
		initTitleBar();
		avatarView = (CircleImageView) findViewById(R.id.ivAvatar);
		nickNameView = (TextView) findViewById(R.id.tvNickName);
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

	private void initTitleBar() {
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(getString(R.string.str_send_shi_jing));
		operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);
		operateImage = (ImageView) findViewById(R.id.ivOperate);
		operateImage.setImageResource(R.drawable.send);
		operateLayout.setVisibility(View.VISIBLE);
		operateLayout.setOnClickListener(this);
	}

	private void initHandler() {
		handler = new ShowDraftHandler(this);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent == null) {
			ToastUtils.showToast(getString(R.string.str_data_error), false);
			onSwipeBack();
		} else {
			draft = (Draft) intent.getSerializableExtra(ENTITY_KEY);
			if (draft == null) {
				ToastUtils.showToast(getString(R.string.str_data_error), false);
				onSwipeBack();
			} else {
				contentEdit.setText(draft.getDescription());
				// The caret moves to the end and the counter shows the restored length before the
				// watcher is attached, so the counter is correct from the start.
				contentEdit.setSelection(contentEdit.length());
				countView.setText(String.valueOf(contentEdit.length()));
				contentEdit
						.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// While a finger is down, this stops parent containers from taking
								// the gesture, so the edit box can scroll its own text; ACTION_UP
								// releases the block. Returning false keeps the normal touch
								// handling.
								v.getParent()
										.requestDisallowInterceptTouchEvent(
												true);
								switch (event.getAction() & MotionEvent.ACTION_MASK) {
								case MotionEvent.ACTION_UP:
									v.getParent()
											.requestDisallowInterceptTouchEvent(
													false);
									break;
								}
								return false;
							}
						});
				contentEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable editable) {
						// The counter shows the raw length, including whitespace that a send will
						// later trim.
						countView.setText(String.valueOf(editable.length()));
					}
				});

				initUserInfo();
				initLocation();
				initPhotoSize();
				showDraftPhoto();
			}
		}
	}

	private void initUserInfo() {
		// The stored user name and default avatar are used when the JSON is empty or parses to
		// null; the avatar URL is loaded only if it is non-empty and the application instance
		// exists.
		String userInfoString = WeatherSettings.getUserInfo();
		if (TextUtils.isEmpty(userInfoString)) {
			nickNameView.setText(WeatherSettings.getUserName());
			avatarView.setImageResource(R.drawable.default_avatar_circle);
		} else {
			UserInfo userInfo = null;
			userInfo = new Gson().fromJson(userInfoString, UserInfo.class);
			if (userInfo == null) {
				nickNameView.setText(WeatherSettings.getUserName());
				avatarView.setImageResource(R.drawable.default_avatar_circle);
			} else {
				nickNameView.setText(userInfo.getNickName());
				if (TextUtils.isEmpty(userInfo.getAvatarUrl())
						|| RKApplication.instance == null) {
					avatarView.setImageResource(R.drawable.default_avatar_circle);
				} else {
					ImageLoader.getInstance().displayImage(
							userInfo.getAvatarUrl(),
							avatarView,
							RKApplication.instance.getAvatarOptions(),
							RKApplication.instance.getImageLoadingListener());
				}

			}
		}
	}

	private void initLocation() {
		// Reset so that startLocation builds a new callback for this screen.
		locationListener = null;
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		nearbyOption = new PoiNearbySearchOption();
		nearbyOption.sortType(PoiSortType.distance_from_near_to_far);
		nearbyOption.pageCapacity(20);
		nearbyOption.pageNum(0);
		nearbyOption.radius(1000);
		// Restores the POI list saved with the draft. Without it the label still shows, but the
		// selection screen cannot open.
		if (TextUtils.isEmpty(draft.getLocationInfoStr())) {
			locationInfo = null;
		} else {
			locationInfo = new Gson().fromJson(draft.getLocationInfoStr(),
					LocationInfo.class);
		}

		locationBase = draft.getLocationBase();
		// A new location fix starts only when the draft has no stored location label.
		if (TextUtils.isEmpty(draft.getLocation())) {
			// 定位
			startLocation();
		} else {
			locationView.setText(draft.getLocation());
		}
	}

	private void initPhotoSize() {
		// Photo width is the screen width minus 40 divider heights, and the height keeps the
		// draft's aspect ratio: divider 1, screen 1080 gives 1040; a 2080x1560 draft gives gap 2.0
		// and height 780.
		int hGap = dividerView.getLayoutParams().height;
		int screenWidth = ScreenUtil.getScreenWidth((Context) this) - 40 * hGap;
		double gap = draft.getWidth() * 1.0d / screenWidth;
		int height = (int) (draft.getHeight() / gap);
		ViewGroup.LayoutParams lp = photoLayout.getLayoutParams();
		lp.width = screenWidth;
		lp.height = height;
		photoLayout.setLayoutParams(lp);
	}

	private void startLocation() {
		// The callback is created once, and later refresh taps reuse it.
		if (locationListener == null) {
			locationListener = new LocationCallback() {
				@Override
				public void onStart() {
				}
				@Override
				public void onCityFound(String cityName) {
				}
				@Override
				public void onLocationFailed() {
					// A failed fix goes through the same path with a null location, so the label
					// shows the failure text.
					onLocationFound(null, null);
				}
				@Override
				public void onLocationFound(String address, BDLocation location) {
					// With no network the label is cleared and a toast is shown. Otherwise the old
					// POI list is dropped, the address prefix and coordinates are stored, and a
					// nearby search starts. The label changes only when onGetPoiResult arrives.
					if (!NetworkUtils.isNetworkAvailableInApp()) {
						locationView.setText("");
						ToastUtils.showToast(RKApplication.instance
								.getString(R.string.str_connectivity_failed), false);
					} else if (location == null) {
						locationView.setText(R.string.str_location_failed);
					} else {
						locationInfo = null;
						locationBase = formatAddress(location);
						draft.setLatitude(location.getLatitude());
						draft.setLongitude(location.getLongitude());
						nearbyOption.location(new LatLng(location
								.getLatitude(), location.getLongitude()));
						poiSearch.searchNearby(nearbyOption);
					}
				}
			};
		}
		startLocation(locationListener);
	}

	private void openLocationSelect() {
		// Without a non-empty POI list there is nothing to choose from, so the tap is ignored.
		if (locationInfo == null || locationInfo.getLocations() == null
				|| locationInfo.getLocations().size() == 0) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, SelectLocationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ENTITY_KEY, locationInfo);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	private void showDraftPhoto() {
		if (RKApplication.instance == null
				|| TextUtils.isEmpty(draft.getLocalPath())) {
			return;
		}
		ImageLoader.getInstance().displayImage(
				"file:///" + draft.getLocalPath(),
				photoView,
				RKApplication.instance.getNoDiskOptions(),
				RKApplication.instance.getImageLoadingListener());
	}

	private void openPhotoPreview() {
		if (TextUtils.isEmpty(draft.getLocalPath())) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, ShowPicActivity.class);
		intent.putExtra("show_type", 2);
		intent.putExtra("image_file_path", draft.getLocalPath());
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.no_move);
	}

	private void saveAndFinish() {
		// Checks run in order: network first, then a location label that contains locationBase. A
		// failure message, or a label cleared while offline, fails this check. Only after both
		// pass is the draft trimmed, written, uploaded and the list refreshed.
		if (!NetworkUtils.isNetworkAvailableInApp()) {
			ToastUtils
					.showToast(getString(R.string.str_connectivity_failed), false);
		} else if (TextUtils.isEmpty(locationBase)
				|| !locationView.getText().toString().contains(locationBase)) {
			ToastUtils.showToast(getString(R.string.str_location_empty), false);
		} else {
			draft.setDescription(getDescriptionText(true));
			draft.setLocation(locationView.getText().toString());
			draft.setLocationBase(locationBase);
			draft.setLocationInfoStr(locationInfo == null ? null
					: new Gson().toJson(locationInfo));

			DraftsDBUtil dbUtil = new DraftsDBUtil(this.getContentResolver());
			dbUtil.updateToDB(draft);

			// The upload runs on the application's shared executor after the row is updated, so
			// the stored row already holds the edited fields.
			new UploadDraftTask(draft).executeOnExecutor(
					RKApplication.executor, new Void[] {});

			if (DraftsActivity.instance != null
					&& DraftsActivity.instance.getHandler() != null) {
				Message message = new Message();
				message.what = REFRESH_MESSAGE;
				DraftsActivity.instance.getHandler().sendMessage(message);
			}

			onSwipeBack();
		}
	}

	/**
	 * Empty text becomes null. Trimming happens only when sending; the silent save keeps
	 * surrounding whitespace.
	 */
	private String getDescriptionText(boolean trim) {
		String descriptionText = contentEdit.getText().toString();
		if (TextUtils.isEmpty(descriptionText)) {
			descriptionText = null;
		} else if (trim) {
			descriptionText = descriptionText.trim();
		}
		return descriptionText;
	}

	/**
	 * The sure button saves without sending, and the cancel button closes without saving.
	 * Cancelling the dialog by Back or an outside touch keeps the screen open.
	 */
	private void confirmExit() {
		final CommonTipDialog dialog = new CommonTipDialog(this,
				getString(R.string.str_save_draft),
				getString(R.string.str_save),
				getString(R.string.str_not_save));
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.findViewById(R.id.btnSure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						saveDraftSilently();
					}

				});

		dialog.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						onSwipeBack();
					}

				});

	}

	final void saveDraftSilently() {
		// Unlike sending, a bad location does not block saving. The label is stored as null when
		// locationBase or the label is empty, or when the label no longer contains locationBase.
		String _location = locationView.getText().toString();
		if (TextUtils.isEmpty(locationBase) || TextUtils.isEmpty(_location)
				|| !_location.contains(locationBase)) {
			_location = null;
		}
		draft.setDescription(getDescriptionText(false));
		draft.setLocation(_location);
		draft.setLocationBase(locationBase);
		draft.setLocationInfoStr(locationInfo == null ? null : new Gson()
				.toJson(locationInfo));

		DraftsDBUtil dbUtil = new DraftsDBUtil(this.getContentResolver());
		dbUtil.updateToDB(draft);

		if (DraftsActivity.instance != null
				&& DraftsActivity.instance.getHandler() != null) {
			Message message = new Message();
			message.what = REFRESH_MESSAGE;
			DraftsActivity.instance.getHandler().sendMessage(message);
		}

		onSwipeBack();
	}

	String formatAddress(BDLocation location) {
		if (location == null) {
			return null;
		} else {
			// Parts are joined with no separators (province + city + district + street);
			// onGetPoiResult compares POI names against this string.
			return location.getProvince() + location.getCity()
					+ location.getDistrict() + location.getStreet();
		}
	}

	private void showEmoteInput() {
		// The toggle shows the keyboard icon, the soft keyboard is hidden, and the emoticon panel
		// slides in unless it is already shown.
		emotionButton.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.VISIBLE);
		contentEdit.requestFocus();
		NetworkUtils.hideSoftInput(this, contentEdit);
		if (!emoteInputView.isShown()) {
			emoteInputView.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_in));
			emoteInputView.setVisibility(View.VISIBLE);
		}
	}

	final void hideEmoteInput() {
		// This reverses showEmoteInput: the panel slides out if shown, then the edit box takes
		// focus and the soft keyboard reopens.
		keyboardButton.setVisibility(View.GONE);
		emotionButton.setVisibility(View.VISIBLE);
		if (emoteInputView.isShown()) {
			emoteInputView.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_out));
			emoteInputView.setVisibility(View.GONE);
		}
		contentEdit.requestFocus();
		NetworkUtils.showSoftInput(this, contentEdit);
	}

	public static ShowDraftActivity instance = null;

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onSwipeBack() {
		finish();
		overridePendingTransition(R.anim.no_move, R.anim.right_out);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Null or empty results fall back to the bare prefix with no selectable list. Otherwise
		// blank names, duplicates and names already inside locationBase are dropped. For example,
		// base "PCityD" with POIs [Park, Park, PCity, Mall] keeps [Park, Mall], and the label
		// becomes base + "Park".
		if (result == null) {
			locationInfo = null;
			locationView.setText(locationBase);
		} else {
			List<PoiInfo> poiInfos = result.getAllPoi();
			if (poiInfos == null || poiInfos.size() == 0) {
				locationInfo = null;
				locationView.setText(locationBase);
			} else {
				List<String> locations = new ArrayList<String>();
				for (PoiInfo info : poiInfos) {
					if (info == null || TextUtils.isEmpty(info.name)) {
						continue;
					}
					if (!locations.contains(info.name)
							&& !locationBase.contains(info.name)) {
						locations.add(info.name);
					}
				}
				if (locations.size() == 0) {
					locationInfo = null;
					locationView.setText(locationBase);
				} else {
					// The filtered list, the prefix and the first kept name are passed together to
					// LocationInfo.
					locationInfo = new LocationInfo(locations, locationBase,
							locations.get(0));
					locationView.setText(locationBase + locations.get(0));
				}
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack:
			confirmExit();
			break;
		case R.id.ivPhoto:
			openPhotoPreview();
			break;
		case R.id.rlOperate:
			saveAndFinish();
			break;
		case R.id.llLocation:
			openLocationSelect();
			break;
		case R.id.ivRefreshLocation:
			startLocation();
			break;
		case R.id.ibEmotion:
			showEmoteInput();
			break;
		case R.id.ibKeyboard:
			hideEmoteInput();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// An open emoticon panel is closed first, and, unlike hideEmoteInput, the soft keyboard is
		// not reopened.
		if (emoteInputView.isShown()) {
			keyboardButton.setVisibility(View.GONE);
			emotionButton.setVisibility(View.VISIBLE);
			emoteInputView.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_out));
			emoteInputView.setVisibility(View.GONE);
		} else {
			// If the window's soft input mode equals SOFT_INPUT_STATE_VISIBLE, Back only hides the
			// keyboard and shows the keyboard toggle; otherwise it asks whether to save the draft.
			int softInputMode = getWindow().getAttributes().softInputMode;
			if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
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
		// Releases the POI search and drops the shared state and the static reference set in
		// onCreate.
		if (poiSearch != null) {
			poiSearch.destroy();
			poiSearch = null;
		}

		nearbyOption = null;
		locationInfo = null;
		locationBase = null;
		locationListener = null;

		handler = null;
		locationListener = null;

		instance = null;
	}

}
