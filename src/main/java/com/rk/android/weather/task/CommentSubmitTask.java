/*
 * Submits comment text, the stored user name, userId and token through WeatherApi.commentPic. On
 * success it writes the id returned by the server into the given Comment. The same Comment
 * instance is then sent to the Handler as msg.obj, with code 10006 on success and 10007 on failure
 * or timeout cancel.
 */
package com.rk.android.weather.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.rk.android.weather.entity.Comment;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.WeatherApi;

public class CommentSubmitTask extends DialogTask {

	private Comment comment = null;
	private String content = null;
	private String userId = null;
	private String token = null;
	private Handler handler = null;
	
	public CommentSubmitTask(Activity activity, boolean dialog,
			Comment comment, String content, String userId, String token, Handler handler) {
		super(activity, dialog);
		this.comment = comment;
		this.content = content;
		this.userId = userId;
		this.token = token;
		this.handler = handler;
	}
	
	@Override
	protected Boolean runTask(Void... params) {
		try{
			return request();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean request() throws Exception {
		ResponseData responseData = WeatherApi.commentPic(this.content, 
				WeatherSettings.getUserName(), this.userId, this.token);
		if (responseData != null && responseData.isSuccess()) {
			// The response data becomes the comment's id. The Comment passed in is changed in
			// place, so the caller sees the id through its own reference.
			this.comment.setId(responseData.getData());
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onTaskResult(Boolean result) {
		super.onTaskResult(result);
		if (handler != null)  {
			Message msg = new Message();
			if (!result) {
				msg.what = 10007;
				msg.obj = this.comment;
			} else {
				msg.what = 10006;
				msg.obj = this.comment;
			}
			// sendMessage queues the message, so the handler processes it on a later pass of its
			// looper, not inside onPostExecute.
			handler.sendMessage(msg);
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (handler != null) {
			Message msg = new Message();
			msg.what = 10007;
			msg.obj = this.comment;
			handler.sendMessage(msg);
		}
	}

}
