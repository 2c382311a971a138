/*
 * Updates the user's nickname, and optionally the avatar, in up to three server steps, stopping at
 * the first failure with errorMessage set. The steps are a nickname check when the name changed,
 * an image upload through WebUpload when hasNewAvatar is true, and a base-info update. Only after
 * the server answers "11" does it change UserInfo, copy the new avatar into the local image folder
 * and save UserInfo as JSON in WeatherSettings. The UI thread then toasts the error or sends
 * 10001.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.UserInfo;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.FileUtil;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.StorageUtils;
import com.rk.android.weather.util.ToastUtils;
import com.rk.android.weather.util.WeatherApi;
import com.rockontrol.env.clt.WebUpload;
import com.rockontrol.env.util.AppUtil;

import java.io.File;
import java.util.HashMap;

public class UserInfoUpdateTask extends DialogTask {

	private Activity activity = null;
	private String nickName = null;
	private UserInfo userInfo = null;
	private String avatarFile = null;
	private boolean hasNewAvatar = false;
	private Handler handler = null;
	private String errorMessage = null;
	
	public UserInfoUpdateTask(Activity activity,boolean dialog,String nickName, UserInfo userInfo, 
			String avatarFile, boolean hasNewAvatar, Handler handler) {
		// The third argument true means no 30-second timeout is scheduled, so a slow upload is
		// never cancelled by the timer.
		super(activity, dialog, true);
		this.activity = activity;
		this.nickName = nickName;
		this.userInfo = userInfo;
		this.avatarFile = avatarFile;
		this.hasNewAvatar = hasNewAvatar;
		this.handler = handler;
		this.errorMessage = null;
	}
	
	@Override
	protected Boolean runTask(Void... params) {
		try{
			return request();			
		} catch(Exception e) {
			this.errorMessage = activity.getString(R.string.str_change_failed);
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean request() throws Exception {
		if (userInfo == null) {
			this.errorMessage = activity.getString(R.string.str_change_failed);
			return false;
		}
		
		// A null nickName throws here, and runTask turns that into str_change_failed. The check is
		// skipped when the name is unchanged.
		if (!this.nickName.equals(userInfo.getNickName())) {
			ResponseData responseData = WeatherApi.checkNickname(this.nickName);
			if (responseData != null && responseData.isSuccess()) {
				String data = responseData.getData();
				// Empty data is treated the same as "1", and both show str_nick_name_exist.
				if (TextUtils.isEmpty(data) || data.equals("1")) {
					this.errorMessage = activity.getString(R.string.str_nick_name_exist);
					return false;
				}
			} else {
				this.errorMessage = activity.getString(R.string.str_change_failed);
				return false;
			}
		}
		
		// avatar starts as the current path, so without a new image the existing value is sent
		// unchanged to updateUserBaseInfo.
		String avatar = userInfo.getAvatarPath();
		if (hasNewAvatar) {
			if (TextUtils.isEmpty(this.avatarFile)) {
				this.errorMessage = activity.getString(R.string.str_change_failed);
				return false;
			}
			LoginUtil.init();
			HashMap<String, String> param = new HashMap<String, String>();
			// The local file path goes under "_f_a". The current avatar id, when present, is
			// passed as oldFileId.
			param.put("_f_a", avatarFile);
			if (!TextUtils.isEmpty(avatar)) {
				param.put("oldFileId", avatar);
			}
			// The upload result replaces avatar; an empty value or the literal "error" aborts
			// before any user data is changed.
			avatar = WebUpload.img(param);
			if (TextUtils.isEmpty(avatar) || avatar.equals("error")) {
				this.errorMessage = activity.getString(R.string.str_change_failed);
				return false;
			}
		}
		ResponseData responseData = WeatherApi.updateUserBaseInfo(avatar, this.nickName);
		if (responseData != null && responseData.isSuccess()) {
			String data = responseData.getData();
			if (!TextUtils.isEmpty(data) && data.equals("11")) {
				if (hasNewAvatar) {
			        userInfo.setAvatarPath(avatar);
			        LoginUtil.init();
			        Md5FileNameGenerator gen = new Md5FileNameGenerator();
			        // The file name is what the image loader's Md5FileNameGenerator derives from
			        // the avatar URL, so the local copy sits under the name that naming scheme
			        // produces.
			        String fileName = gen.generate(AppUtil.getURL(avatar));
			        File nDir = new File(StorageUtils.getDirectory("/rk_weather/img"));
					if(!nDir.exists()){
						if(!nDir.exists()){
							nDir.mkdirs();
						}
					}
					// This local avatarFile shadows the field; this.avatarFile, the field, is the
					// source path of the copy below.
					File avatarFile = new File(nDir, fileName);
			        if (avatarFile != null && avatarFile.exists()) {
			        	// An existing file with that name is removed first, so the copy writes the
			        	// new image in its place.
			        	avatarFile.delete();
			        }
			        FileUtil.copyFile(new File(this.avatarFile), avatarFile);
				}
				// UserInfo is changed only here, after the server accepted the update, so failed
				// attempts leave the saved user unchanged.
				userInfo.setNickName(this.nickName);
				WeatherSettings.setUserInfo(new Gson().toJson(userInfo));
				return true;
			} else {
				this.errorMessage = activity.getString(R.string.str_change_failed);
			}
		} else {
			this.errorMessage = activity.getString(R.string.str_change_failed);
		}
		return false;
	}
	
	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null) {
			if (!result) {
				if (TextUtils.isEmpty(errorMessage)) {
					errorMessage = activity.getString(R.string.str_change_failed);
				}
				ToastUtils.showToast(errorMessage, false);
			} else {
				Message msg = new Message();
				msg.what = 10001;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			ToastUtils.showToast(activity.getString(R.string.str_change_failed), false);
		}
	}
	
}
