/*
 * Publishes a newly taken photo by uploading the image file and saving a picture record for it,
 * and keeps the photo as a draft if anything fails. request tags the run with a random id, shows a
 * sending notification and copies the ShiJing fields into a PicInfo. It remembers the local path
 * in filePath, uploads the file and calls savePic with the returned id. On success a success
 * notice follows, two screens are told to refresh and the local file is deleted. On failure or
 * cancellation saveDraftOnFailure builds a Draft from picInfo, stores it and shows a failure
 * notice.
 */
package com.rk.android.weather.task;

import android.app.Notification;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.db.DraftsDBUtil;
import com.rk.android.weather.entity.Draft;
import com.rk.android.weather.entity.LocationInfo;
import com.rk.android.weather.entity.PicInfo;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.ShiJing;
import com.rk.android.weather.notification.NotificationHelper;
import com.rk.android.weather.notification.types.DraftsNotification;
import com.rk.android.weather.notification.types.SendSuccessNotification;
import com.rk.android.weather.notification.types.SendingNotification;
import com.rk.android.weather.ui.MyActivity;
import com.rk.android.weather.ui.ShowSpecialActivity;
import com.rk.android.weather.util.FileUtil;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.WeatherApi;
import com.rockontrol.env.clt.WebUpload;

import java.util.HashMap;
import java.util.UUID;

/**
 * 
 * 上传实景异步任务.
 *
 */
public class UploadShiJingTask extends DialogTask {
	
	/**
	 * Holds the local path taken from picInfo before that path is cleared; saveDraftOnFailure puts
	 * it into the draft.
	 */
	private String filePath;
	private ShiJing shiJing;
	private String userName;
	private LocationInfo locationInfo;
	/**
	 * Built in request and read by saveDraftOnFailure; it stays null until request reaches it,
	 * which is why onCancelled checks it.
	 */
	private PicInfo picInfo;
	/**
	 * Its hashCode minus 100001 is the id shared by the sending, success and failure notifications
	 * of this run.
	 */
	private String taskTag;
	
	public UploadShiJingTask(ShiJing shiJing, String userName, LocationInfo locationInfo) {
		super(true);
		this.shiJing = shiJing;
		this.userName = userName;
		this.locationInfo = locationInfo;
		this.picInfo = null;
		this.taskTag = null;
	}

	@Override
	protected Boolean runTask(Void... params) {
		boolean result = false;
    	try {
			result = request();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private boolean request() throws Exception {
		boolean result = false;

		taskTag = UUID.randomUUID().toString().replace("-", "");
		// 显示“正在发送”通知
		showSendingNotification();
		
		picInfo = new PicInfo();
		picInfo.setSid(shiJing.getSubjectId());
		picInfo.setFilePath(shiJing.getPath());
		picInfo.setW(shiJing.getWidth());
		picInfo.setH(shiJing.getHeight());
		picInfo.setFileSize(shiJing.getSize());
		picInfo.setX(shiJing.getLatitude());
		picInfo.setY(shiJing.getLongitude());
		picInfo.setCreateTime(shiJing.getTime());
		picInfo.setLocation(shiJing.getLocation());
		picInfo.setTerminal(shiJing.getImei());
		picInfo.setEnv(shiJing.getEnvironmentInfo());
		picInfo.setWeather(shiJing.getWeatherInfo());
		picInfo.setUsername(shiJing.getUserName());
		picInfo.setDes(shiJing.getDescription());

		// Copied before the path is cleared, so a failure can still store the local file with the
		// draft.
		filePath = picInfo.getFilePath();
		picInfo.setFilePath(null);
		LoginUtil.init();
		HashMap<String, String> rawParams = new HashMap<String, String>();
		rawParams.put("_f_p", shiJing.getPath());
		String photoId = WebUpload.img(rawParams);
		// Ends the run with false before setFileId runs, so the draft saved afterwards has no id
		// from this upload.
		if (TextUtils.isEmpty(photoId) || photoId.equals("error")) {
			return result;
		}

		// Set before savePic, so if only savePic fails, the draft built by saveDraftOnFailure
		// keeps the uploaded file id.
		picInfo.setFileId(photoId);
		ResponseData response = WeatherApi.savePic(picInfo);
		
		if (response != null && response.isSuccess()) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	// 发送成功处理数据和通知
	private void showSuccessNotification() {
		if (!TextUtils.isEmpty(taskTag)) {
			// 显示发送成功通知，然后取消通知
			NotificationHelper
					.showNotification(new SendSuccessNotification(taskTag
									.hashCode()
							- 100001),
							R.drawable.submit_success,
							RKApplication.getInstance().getString(
									R.string.str_sending_shi_jing_success),
							Notification.FLAG_NO_CLEAR);
			// Uses the same tag-derived id as the success notice just shown and as the sending
			// notice.
			NotificationHelper.cancel(taskTag
					.hashCode()
					- 100001);
			// 通知实景页面刷新
			if (ShowSpecialActivity.instance != null
					&& ShowSpecialActivity.instance.getHandler() != null) {
				Message msg = new Message();
				// The special screen gets code 10006 and the application UI handler gets 10004,
				// both only when taskTag is set.
				msg.what = 10006;
				ShowSpecialActivity.instance.getHandler().sendMessage(msg);
			}
			// 通知界面刷新
			if (RKApplication.instance != null
					&& RKApplication.instance.getUiHandler() != null) {
				Message msg = new Message();
				msg.what = 10004;
				RKApplication.instance.getUiHandler().sendMessage(msg);
			}
		}
	}

	// 失败把实景文件保存为草稿
	private void saveDraftOnFailure() {
		// Location details are stored as Gson JSON when present, otherwise as null.
		Draft draft = new Draft(picInfo.getSid(), picInfo.getUsername(),
				picInfo.getFileId(), filePath, picInfo.getDes(),
				picInfo.getLocation(), picInfo.getEnv(), picInfo.getWeather(),
				picInfo.getTerminal(), picInfo.getFileSize(),
				picInfo.getCreateTime(), picInfo.getW(), picInfo.getH(),
				picInfo.getY(), picInfo.getX(), 0,
				1, userName,
				(locationInfo != null ? new Gson().toJson(locationInfo)
						: null));
		DraftsDBUtil db = new DraftsDBUtil(RKApplication.getInstance()
				.getContentResolver());
		// Stored as a new row, whereas the draft upload task updates an existing one.
		db.addToDB(draft);
		// 通知我的页面刷新
		if (MyActivity.instance != null
				&& MyActivity.instance.getHandler() != null) {
			Message msg = new Message();
			msg.what = 10006;
			MyActivity.instance.getHandler().sendMessage(msg);
		}
		if (!TextUtils.isEmpty(taskTag)) {
			// 显示发送失败通知
			NotificationHelper
					.showNotification(new DraftsNotification(taskTag
									.hashCode()
							- 100001),
							R.drawable.submit_failed, RKApplication
									.getInstance().getString(
											R.string.str_sending_shi_jing_failed),
							Notification.FLAG_AUTO_CANCEL);
		}
	}
	
	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		// The local file is deleted only on success; on failure it stays, referenced by the new
		// draft through filePath.
		if (result) {
			showSuccessNotification();
			// 删除本地实景图片文件
			deleteLocalFile();
		} else {
			saveDraftOnFailure();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Cancellation also saves a draft; picInfo is null if the run was cancelled before it was
		// built, and then no draft is saved.
		if (picInfo != null) {
			saveDraftOnFailure();
		}
	}
	
	// 删除图片文件
	private void deleteLocalFile() {
		// Guards against a null ShiJing; a null path is passed on to deleteFile as it stands.
		if (shiJing != null) {
			FileUtil.deleteFile(shiJing.getPath());
		}
	}

	// 显示“正在发送”通知
	private void showSendingNotification() {
		if (!TextUtils.isEmpty(taskTag)) {
			NotificationHelper
					.showNotification(new SendingNotification(taskTag
									.hashCode()
							- 100001),
							R.drawable.icon,
							RKApplication.getInstance().getString(
									R.string.str_sending_shi_jing),
							Notification.FLAG_NO_CLEAR);
		}
	}
}
