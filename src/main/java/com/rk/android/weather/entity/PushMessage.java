/*
 * Handles one push message made of a command string and a JSON payload. handlerMsg chooses a
 * handler by cmd. Each handler parses data with Gson into its own entity type, then stores it,
 * posts it to Handlers held by the running application or activity, or raises a notification.
 * After the handler returns, handlerMsg updates the unread count and launcher badge, depending on
 * whether MainActivity.instance is set.
 */
package com.rk.android.weather.entity;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.db.SiteDao;
import com.rk.android.weather.notification.NotificationHelper;
import com.rk.android.weather.notification.types.HealthNotification;
import com.rk.android.weather.notification.types.MainNotification;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.ui.HealthActivity;
import com.rk.android.weather.ui.MainActivity;
import com.rk.android.weather.util.BadgeUtil;

import java.io.Serializable;
import java.util.List;

public class PushMessage implements Serializable {
    private static final long serialVersionUID = 4428480514012699271L;
    private String cmd;
    private String data;

	public String getCmd() {
		return cmd;
	}
	
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	
	public String getData() {
		return data;
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	/**
	 * Exceptions from handleWeather and handleHealth propagate out of this method and skip the
	 * badge update below, while handleShenBian catches its own. A null or empty cmd does nothing
	 * at all, but an unrecognised non-empty cmd still reaches the badge update.
	 */
	public void handlerMsg(Context context) throws Exception {
		if (!TextUtils.isEmpty(cmd)) {
			if (cmd.equals("shenbian")) {
				handleShenBian(context);
			} else if (cmd.equals("pic")) {

			} else if (cmd.equals("weather")) {
				handleWeather();
			} else if (cmd.equals("health")) {
				handleHealth();
			}
			// With no MainActivity instance the count goes up by one and the badge shows it, so 2
			// becomes 3. With an instance, a non-zero count is reset to 0 and the badge is
			// cleared.
			if (MainActivity.instance == null) {
				WeatherSettings.setUnreadMsgCount(WeatherSettings.getUnreadMsgCount() + 1);
				BadgeUtil.setBadgeCount(context, WeatherSettings.getUnreadMsgCount());
			} else {
				if (WeatherSettings.getUnreadMsgCount() != 0) {
					WeatherSettings.setUnreadMsgCount(0);
					BadgeUtil.clearBadge(context);
				}
			}
		}
	}
	
	/**
	 * The notification in finally is shown whether parsing succeeds or not, and on failure it
	 * carries the default ticker text. The existsSiteMsg check keeps a repeated message with the
	 * same id from being stored twice.
	 */
	private void handleShenBian(Context context){
		String ticker = "消息解析异常";
		try {
			SiteMsg siteMsg = new Gson().fromJson(this.data, SiteMsg.class);
			if (siteMsg != null) {
				ticker = siteMsg.getContent();
				SiteDao siteDao = new SiteDao(context);
				// quotes are doubled so the id cannot break out of the SQL literal
				String siteId = String.valueOf(siteMsg.getId()).replace("'", "''");
				if (!siteDao.existsSiteMsg("s_id='" + siteId + "'")) {
					siteDao.addSiteMsg(siteMsg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			NotificationHelper.showNotification(new MainNotification(-100003, ticker),
					Notification.FLAG_AUTO_CANCEL);
		}
	}

	private void handleWeather() throws Exception {
		if (!TextUtils.isEmpty(data)) {
			SystemMessage systemMessage = new Gson().fromJson(this.data,
					SystemMessage.class);
			if (systemMessage != null
					&& !TextUtils.isEmpty(systemMessage.getContent())) {
				// The content is saved before the Handlers are told, and the 10003 message itself
				// carries no payload.
				WeatherSettings.setLastMessage(systemMessage.getContent());
				if (RKApplication.instance != null) {
					List<Handler> handlerList = RKApplication.instance.getHandlers();
					if (handlerList != null && handlerList.size() != 0) {
						for (Handler handler : handlerList) {
							if (handler != null) {
								Message msg = new Message();
								msg.what = 10003;
								handler.sendMessage(msg);
							}
						}
					}
				}
			}
		}
	}

	private void handleHealth() throws Exception {
		if (!TextUtils.isEmpty(data)) {
			HealthEntity healthEntity = new Gson().fromJson(this.data, HealthEntity.class);
			if (healthEntity != null && !TextUtils.isEmpty(healthEntity.getTitle())) {
				// When the application has a Handler, the entity goes to it as what=100004 with
				// the entity in obj. A notification is raised only when there is no such Handler.
				if (RKApplication.instance != null
						&& RKApplication.instance.getHandler() != null) {
					Message msg = new Message();
					msg.what = 100004;
					msg.obj = healthEntity;
					RKApplication.instance.getHandler().sendMessage(msg);
				} else {
					//点击通知运行应用start/取消发送
                    NotificationHelper.showNotification(
                            new HealthNotification(-100005, healthEntity),
							R.drawable.push, healthEntity.getTitle(),
							Notification.FLAG_AUTO_CANCEL);
				}
				// Also sends what=10003 to the handler returned by getHandler() when one
				// exists.
				if(HealthActivity.instance!=null){
					if(HealthActivity.instance.getHandler()!=null){
						Message msg1 = new Message();
						msg1.what = 10003;
						HealthActivity.instance.getHandler().sendMessage(msg1);
					}
				}
			}
		}
	}

}
