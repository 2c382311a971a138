/*
 * Answers device and app state queries: whether a network is up, whether the active network is
 * Wi-Fi, the connected Wi-Fi SSID and BSSID, the app's version name and code, and the SDK level.
 * It also shows and hides the soft keyboard. Methods without a Context parameter use
 * RKApplication.getInstance() instead, so they depend on that application instance. The Wi-Fi
 * getters combine WifiManager's connection info with the ConnectivityManager check in
 * isWifiConnected.
 */
package com.rk.android.weather.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rk.android.weather.RKApplication;

/**
 * 网络工具类
 */
public class NetworkUtils {

    /**
     * 判定网络是否可用
     * @param context 上下文
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
            // Requires the active network to be both available and connected. A null context or a
            // missing ConnectivityManager gives false.
            return info != null && info.isAvailable() && info.isConnected();
        } else {
            return false;
        }
    }

    /**
     * 判定APP是否有网络可用
     * @return 
     * <li/>true:有网络
     * <li/>false:无网络
     */
    public static boolean isNetworkAvailableInApp() {
        return NetworkUtils.isNetworkAvailable(RKApplication.getInstance());
    }

    /**
     * 判定WIFI是否已连接
     * @return 
     * <li/>true:已连接
     * <li/>false:未连接
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) RKApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectivity.getActiveNetworkInfo();
        // Checks only the type of the active network. The result is true whenever Wi-Fi is the
        // active network, and false when mobile data is active even if Wi-Fi is associated.
        return mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取已连接的WIFI名称
     * @param context 上下文
     * @return 返回连接的WIFI名称,若未连接,则返回null
     */
    public static String getWifiSsid(Context context) {
        WifiInfo wi = NetworkUtils.getWifiInfo(context);
        // WifiInfo can exist while another network is active, so this extra check returns null
        // unless Wi-Fi is the active network.
        if (wi != null && NetworkUtils.isWifiConnected()) {
            String wifiSSID = wi.getSSID();
            String ssid = null;
            int wifiSsidSize = wifiSSID.length();

            // Android wraps UTF-8 SSIDs in double quotes, and those quotes are stripped here, so a
            // quoted Home becomes Home. Unquoted SSIDs pass through unchanged.
            if (wifiSSID.startsWith("\"") && wifiSSID.endsWith("\"")) {
                ssid = wifiSSID.substring(1, wifiSsidSize - 1);
            } else {
                ssid = wifiSSID;
            }
            return ssid;
        } else {
            return null;
        }
    }

    /**
     * 获取已连接的WIFI路由器MAC地址
     * @param context 上下文
     * @return 返回WIFI路由器MAC地址,若未连接,则返回null
     */
    public static String getWifiBssid(Context context) {
        WifiInfo wi = NetworkUtils.getWifiInfo(context);
        if (wi != null && NetworkUtils.isWifiConnected()) {
            return wi.getBSSID();
        } else {
            return null;
        }
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        return wi;
    }

    /**
     * 获取APP版本号
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String localVersion = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            localVersion = pi.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result always starts with V: version name 1.2 gives V1.2, and a missing name or
        // failed lookup gives V***.
        return "V" + (TextUtils.isEmpty(localVersion) ? "***" : localVersion);
    }

    /**
     * 获取APP版本号Code
     * @param packageName 包名
     * @return
     */
    public static int getAppVersionCode(String packageName) {
        // Stays -1 for an empty package name or a package that is not installed.
        int versionCode = -1;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = RKApplication.getInstance().getPackageManager();
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                versionCode = pi != null ? pi.versionCode : -1;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * 获取手机SDK版本号
     * @return int
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 隐藏输入法
     * @param activity
     * @param edit
     */
    public static void hideSoftInput(Activity activity, EditText edit) {
        if (activity != null && edit != null) {
            try {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any exception here is swallowed, so a failed hide is silent.
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            } catch (Exception e) {

            }
        }
    }
    
    /**
     * 显示输入法
     * @param activity
     * @param editText
     */
    public static void showSoftInput(Activity activity, View editText){
    	if (activity != null && editText != null) {
    	    try {
    	        InputMethodManager imm = (InputMethodManager) activity
                                    	        .getSystemService(Context.INPUT_METHOD_SERVICE);
    	        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden. Exceptions are
    	        // swallowed, as in hideSoftInput.
    	        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    	    }catch(Exception e){
    	    	
    	    }
    	}
    }
}
