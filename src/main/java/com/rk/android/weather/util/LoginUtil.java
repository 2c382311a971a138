/*
 * Holds login checks and the setup needed before server calls. init looks up the photo server in
 * the local server table and passes its address to AppUtil. If the entry is missing, init first
 * syncs the table from the web service. The static initialized flag makes later calls return at
 * once until clearLoginState resets it. syncServers serialises table rewrites on the class lock
 * and uses lastSync to skip a rewrite another thread finished while this one waited. getImei
 * supplies the device identifier used in the IM resource name.
 */
package com.rk.android.weather.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.ServiceConfig;
import com.rk.android.weather.db.ServerDBUtil;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.Server;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rockontrol.env.util.AppUtil;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 登录相关：登录状态、服务器列表同步、图片库初始化、设备标识
 */
public class LoginUtil {

    /** 手机号(用户名)：1开头的11位数字 */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /** 图片库是否已设置服务器地址 */
    private static boolean initialized = false;

    /** 最近一次同步服务器表完成的时间(System.nanoTime) */
    private static long lastSync = System.nanoTime();

    /**
     * 已保存用户名和密码即为已登录
     */
    public static boolean isLoggedIn() {
        // Only the presence of stored credentials is checked; they are not verified here.
        return !TextUtils.isEmpty(WeatherSettings.getUserName())
                && !TextUtils.isEmpty(WeatherSettings.getPassword());
    }

    /**
     * 用户名(手机号)格式校验
     */
    public static boolean isPhoneValid(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * 访问服务器前调用：从服务器表中取图片服务器(photo_ngx_url)地址设置给图片库，
     * 表中没有时先同步一次服务器列表
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        Context context = RKApplication.getInstance();
        String serviceName = ServiceConfig.getProperty(ServiceConfig.PHOTO_NGX_URL);
        Server server = new ServerDBUtil(context.getContentResolver()).getServer(serviceName);
        // The sync and re-read happen at most once per init call. If the server is still missing,
        // initialized stays false and the next init tries again.
        if (server == null && syncServers(context)) {
            server = new ServerDBUtil(context.getContentResolver()).getServer(serviceName);
        }
        if (server != null) {
            AppUtil.init(server.getIp(), server.getPort());
            initialized = true;
        }
    }

    /**
     * 清除登录状态，下次init()时重新读取服务器地址
     */
    public static synchronized void clearLoginState() {
        initialized = false;
    }

    /**
     * 从服务器获取全部服务地址并存入服务器表
     * @return 成功返回true
     */
    public static boolean syncServers(Context context) {
        // Taken before the lock is entered, so a sync another thread finishes after this moment
        // leaves lastSync later than asked.
        long asked = System.nanoTime();
        // nanoTime values are compared by subtraction, which stays correct across overflow.
        // Example: asked is 100 and another thread sets lastSync to 150; 150 - 100 = 50 > 0, so
        // true is returned without a network call.
        synchronized (LoginUtil.class) {
            // 等待期间另一线程已同步完成时不再清表重写，以免清掉它正要读的服务器表
            return lastSync - asked > 0 || syncServersNow(context);
        }
    }

    private static boolean syncServersNow(Context context) {
        boolean result = false;
        try {
            ResponseData responseData = WeatherApi.findAllServers();
            if (responseData != null && responseData.isSuccess() && !TextUtils.isEmpty(responseData.getData())) {
                List<Server> servers = new Gson().fromJson(responseData.getData(),
                        new TypeToken<List<Server>>(){}.getType());
                if (servers != null && servers.size() > 0) {
                    ServerDBUtil dbUtil = new ServerDBUtil(context.getContentResolver());
                    // The table is cleared only after a non-empty list has parsed, so an error or
                    // an empty response keeps the old entries.
                    dbUtil.clear();
                    for (Server server : servers) {
                        dbUtil.addToDB(server);
                    }
                    // Set only on success, so a failed sync never makes a waiting thread skip its
                    // own attempt.
                    lastSync = System.nanoTime();
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * IM登录使用的resource，每台设备固定
     */
    public static String getResource(Context context) {
        return "android_" + getImei(context, false);
    }

    /**
     * 设备标识
     * @param refresh true：重新从设备读取；false：优先使用已保存的值
     * @return 设备IMEI，取不到时生成一个随机标识
     */
    public static String getImei(Context context, boolean refresh) {
        String imei = null;
        if (!refresh) {
            imei = WeatherSettings.getImei();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            // 没有读取手机状态的权限
            imei = null;
        }
        if (TextUtils.isEmpty(imei)) {
            // The random fallback is returned without being stored here, so each call that finds
            // no stored or readable IMEI gets a new value.
            imei = UUID.randomUUID().toString().replace("-", "");
        }
        return imei;
    }
}
