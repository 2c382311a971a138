/*
 * Posts a reply to a comment and hands the caller's Reply object back through the handler whatever
 * the outcome. request calls replyToComment with the given fields plus the stored user name. On
 * success it stores the returned data as the reply's id. onTaskResult sends code 10008 for success
 * or 10009 for failure, and cancellation also sends 10009. The reply is attached each time so the
 * receiver knows which one the message is about.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.entity.Reply;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.util.WeatherApi;

/**
 * 
 * 回复异步任务.
 *
 */
public class SubmitReplyTask extends DialogTask {
	
	private Reply reply;
	private String userName;
	private String title;
	private String content;
	private String location;
	private String extra;
    private Handler handler;
    
	public SubmitReplyTask(Activity activity, boolean needShowDialog, Reply reply, String userName,
			String title, String content, String location, String extra, Handler handler) {
		super(activity, needShowDialog);
		this.reply = reply;
		this.userName = userName;
		this.title = title;
		this.content = content;
		this.location = location;
		this.extra = extra;
		this.handler = handler;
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
		ResponseData response = WeatherApi.replyToComment(userName, title,
				WeatherSettings.getUserName(), content, location, extra);
		if (response != null && response.isSuccess()) {
			String data = response.getData();
			// The reply's id comes from the response data; with a null reply this line throws, and
			// runTask reports the run as false.
			reply.setId(data);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null) {
			Message msg = new Message();
			if (!result) {
				msg.what = 10009;
				// The reply is attached on failure too, letting the receiver find the entry that
				// did not post.
				msg.obj = reply;
			} else {
				msg.what = 10008;
				msg.obj = reply;
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			Message msg = new Message();
			msg.what = 10009;
			msg.obj = reply;
			handler.sendMessage(msg);
		}
	}
}
