/*
 * Re-sends a stored draft photo as a published picture and keeps the draft store and notifications
 * in step with the result. request tags the run with a random id, shows a sending notification and
 * copies the draft's fields into a PicInfo. It uploads the image file only if the draft has no
 * photo path yet, then saves the picture record. On success the local file and the draft row are
 * deleted and a success notice is shown under the sending notice's id. On failure or cancellation
 * the draft's type is set to 0 and the draft is written back. Either way the drafts and My screens
 * are told to refresh.
 */
package com.rk.android.weather.task;

import android.app.Notification;
import android.os.Message;
import android.text.TextUtils;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.db.DraftsDBUtil;
import com.rk.android.weather.entity.Draft;
import com.rk.android.weather.entity.PicInfo;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.notification.NotificationHelper;
import com.rk.android.weather.notification.types.DraftsNotification;
import com.rk.android.weather.notification.types.SendSuccessNotification;
import com.rk.android.weather.notification.types.SendingNotification;
import com.rk.android.weather.ui.DraftsActivity;
import com.rk.android.weather.ui.MyActivity;
import com.rk.android.weather.util.FileUtil;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.WeatherApi;
import com.rockontrol.env.clt.WebUpload;

import java.util.HashMap;
import java.util.UUID;

/**
 * 
 * 上传草稿异步任务.
 *
 */
public class UploadDraftTask extends DialogTask {
	
	private Draft draft;
	private PicInfo picInfo;
	/**
	 * Its hashCode minus 100001 is the id for every notification this run shows or cancels; it is
	 * null until request sets it.
	 */
	private String taskTag;
	
	public UploadDraftTask(Draft draft) {
		super(true);
		this.draft = draft;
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

		// Set before any network work, so the completion callbacks later reuse this run's
		// notification id.
		taskTag = UUID.randomUUID().toString().replace("-", "");
		// 显示“正在发送”通知
		showSendingNotification();

		picInfo = new PicInfo();
		picInfo.setSid(draft.getSubjectId());
		picInfo.setFilePath(draft.getLocalPath());
		picInfo.setW(draft.getWidth());
		picInfo.setH(draft.getHeight());
		picInfo.setFileSize(draft.getSize());
		picInfo.setX(draft.getLatitude());
		picInfo.setY(draft.getLongitude());
		picInfo.setCreateTime(draft.getTime());
		picInfo.setLocation(draft.getLocation());
		picInfo.setTerminal(draft.getImei());
		picInfo.setEnv(draft.getEnvironmentInfo());
		picInfo.setWeather(draft.getWeatherInfo());
		picInfo.setUsername(draft.getUserName());
		picInfo.setDes(draft.getDescription());

		String fileId = draft.getPhotoPath();
		// 如果草稿已经有photoPath则不重复上传图片文件，否则先上传文件
		if (TextUtils.isEmpty(fileId)) {
			LoginUtil.init();
			HashMap<String, String> rawParams = new HashMap<String, String>();
			rawParams.put("_f_p", draft.getLocalPath());
			// Returns the uploaded file id; an empty value or "error" counts as failure and ends
			// the run before savePic.
			fileId = WebUpload.img(rawParams);
			if (TextUtils.isEmpty(fileId) || fileId.equals("error")) {
				return result;
			}
			// 保存上传成功后返回的photo_path
			draft.setPhotoPath(fileId);
		}
		picInfo.setFileId(fileId);
		// The saved record carries the uploaded file id instead of the local path.
		picInfo.setFilePath(null);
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
		// 删除本地图片文件
		FileUtil.deleteFile(draft.getLocalPath());
		// 调用删除草稿方法(发送成功)
		DraftsDBUtil db = new DraftsDBUtil(RKApplication.getInstance()
				.getContentResolver());
		db.delete(draft.getId());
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
			// Uses the same id as the notice just shown, for example a tag whose hashCode is
			// 250000 gives id 149999 for sending, success and cancel alike; the subtraction wraps
			// around for hash codes near Integer.MIN_VALUE but still yields an int.
			NotificationHelper.cancel(taskTag
					.hashCode()
					- 100001);
			// 通知界面刷新
			if (RKApplication.instance != null
					&& RKApplication.instance.getUiHandler() != null) {
				Message msg = new Message();
				msg.what = 10004;
				RKApplication.instance.getUiHandler().sendMessage(msg);
			}
		}
	}

	// 失败处理数据和通知
	private void showFailureNotification() {
		// 失败时重置草稿状态
		draft.setType(0);
		DraftsDBUtil db = new DraftsDBUtil(RKApplication.getInstance()
				.getContentResolver());
		db.updateToDB(draft);
		if (!TextUtils.isEmpty(taskTag)) {
			// 显示发送失败通知
			NotificationHelper
					.showNotification(new DraftsNotification(taskTag
									.hashCode()
							- 100001),
							R.drawable.submit_failed,
							RKApplication.getInstance().getString(
									R.string.str_sending_shi_jing_failed1),
							Notification.FLAG_AUTO_CANCEL);
		}
	}
	
	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (result) {
			showSuccessNotification();
		} else {
			showFailureNotification();
		}
		// Runs after either branch, so both screens refresh whatever the outcome.
		notifyListsChanged();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		showFailureNotification();
		notifyListsChanged();
	}
	
	// 通知草稿页和我的页面刷新
	private void notifyListsChanged() {
		if (DraftsActivity.instance != null && DraftsActivity.instance.getHandler() != null) {
			Message msg = new Message();
			// The drafts screen gets code 10001, and the My screen gets 10006.
			msg.what = 10001;
			DraftsActivity.instance.getHandler().sendMessage(msg);
		}
		if (MyActivity.instance != null && MyActivity.instance.getHandler() != null) {
			Message msg = new Message();
			msg.what = 10006;
			MyActivity.instance.getHandler().sendMessage(msg);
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
