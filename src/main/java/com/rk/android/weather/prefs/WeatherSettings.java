/*
 * Keeps the app's account, location, step and notification settings as typed values in the private
 * SharedPreferences file weather_settings. Each named getter and setter pairs one key constant
 * with one generic typed helper, and every helper reaches the file through
 * RKApplication.getInstance(), so the application object must exist before any call. User name,
 * password and user info pass through CryptoUtils.desEncrypt on write and desDecrypt on read, so
 * the file holds the encrypted form of those three. Writes use commit, and reads fall back to
 * null, 0 or false when a key is absent.
 */
package com.rk.android.weather.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.rk.android.weather.RKApplication;
import com.rk.android.weather.util.CryptoUtils;

public class WeatherSettings {

    /**
     * All helpers open this one file, so clear removes every key listed below.
     */
    private static final String fileName = "weather_settings";

    private static final String userNameKey = "user_name";

    private static final String passwordKey = "password";

    private static final String resourceKey = "resource";

    private static final String imeiKey = "imei";

    private static final String coverImgPathKey = "cover_img_path";

    private static final String otherLoginKey = "other_login";

    private static final String userInfoKey = "user_info";

    private static final String locationLatitudeKey = "location_latitude";

    private static final String locationLongitudeKey = "location_longitude";

    private static final String lockSiteKey = "lock_site";

    private static final String shenbianPushKey = "shenbian_push";

    private static final String shenbianRefreshKey = "shenbian_refresh";

    private static final String photoSizeKey = "photo_size";

    private static final String lastMessageKey = "last_message";

    private static final String serverTimeKey = "server_time";

    private static final String serverVersionKey = "server_version";

    private static final String stepCountKey = "step_count";

    private static final String stepCaloriesKey = "step_calories";

    private static final String stepDistanceKey = "step_distance";

    private static final String stepDateKey = "step_date";

    private static final String stepEnableKey = "step_enable";

    private static final String weatherNotificationOffKey = "weather_notification_off";

    private static final String unreadMsgCountKey = "unread_msg_count";

    /**
     * Stores desEncrypt's output rather than the plain name, so the value must be read back
     * through getUserName.
     */
    public static void setUserName(String userName) {
        saveString(userNameKey, CryptoUtils.desEncrypt(userName));
    }

    public static String getUserName() {
        // For a key never saved, getString yields null and that null is what desDecrypt receives.
        return CryptoUtils.desDecrypt(getString(userNameKey));
    }

    public static void setPassword(String password) {
        saveString(passwordKey, CryptoUtils.desEncrypt(password));
    }

    public static String getPassword() {
        return CryptoUtils.desDecrypt(getString(passwordKey));
    }

    public static String getResource() {
        return getString(resourceKey);
    }

    public static void setResource(String resource) {
        saveString(resourceKey, resource);
    }

    public static String getImei() {
        return getString(imeiKey);
    }

    public static void setImei(String imei) {
        saveString(imeiKey, imei);
    }

    /**
     * Returns 0 when no latitude has been saved, so a stored 0 and a missing value look the same.
     */
    public static double getLocationLatitude() {
        return getDouble(locationLatitudeKey);
    }

    /**
     * Goes through saveDouble, which keeps the value as text at full double precision instead of
     * narrowing it to a float preference.
     */
    public static void setLocationLatitude(double latitude) {
        saveDouble(locationLatitudeKey, latitude);
    }

    public static double getLocationLongitude() {
        return getDouble(locationLongitudeKey);
    }

    public static void setLocationLongitude(double longitude){
        saveDouble(locationLongitudeKey, longitude);
    }

    public static String getLockSite(){
        return getString(lockSiteKey);
    }

    public static void setLockSite(String site){
        saveString(lockSiteKey, site);
    }

    /**
     * false until set, since getBoolean defaults to false.
     */
    public static boolean isShenbianPush(){
        return getBoolean(shenbianPushKey);
    }

    public static void setShenbianPush(boolean isPush){
        saveBoolean(shenbianPushKey, isPush);
    }

    public static boolean isShenbianRefresh(){
        return getBoolean(shenbianRefreshKey);
    }

    public static void setShenbianRefresh(boolean isRefresh){
        saveBoolean(shenbianRefreshKey, isRefresh);
    }

    public static int getPhotoSize() {
        return getInt(photoSizeKey);
    }

    public static void setPhotoSize(int size){
        saveInt(photoSizeKey, size);
    }

    public static String getCoverImgPath(){
        return getString(coverImgPathKey);
    }

    public static void setCoverImgPath(String path){
        saveString(coverImgPathKey, path);
    }

    public static int getOtherLogin(){
        return getInt(otherLoginKey);
    }

    public static void setOtherLogin(int isOtherLogin){
        saveInt(otherLoginKey, isOtherLogin);
    }

    public static void setUserInfo (String userInfo) {
        saveString(userInfoKey, CryptoUtils.desEncrypt(userInfo));
    }

    public static String getUserInfo () {
        return CryptoUtils.desDecrypt(getString(userInfoKey));
    }

    public static String getLastMessage() {
        return getString(lastMessageKey);
    }

    public static void setLastMessage(String message) {
        saveString(lastMessageKey, message);
    }

    public static String getServerTime() {
        return getString(serverTimeKey);
    }

    public static void setServerTime(String timeStr) {
        saveString(serverTimeKey, timeStr);
    }

    public static int getServerVersion() {
        return getInt(serverVersionKey);
    }

    public static void setServerVersion(int versionCode) {
        saveInt(serverVersionKey, versionCode);
    }

    /**
     * Step data uses four types: date as long, count as int, calories and distance as float; each
     * key has to be read with the same type it was written with.
     */
    public static long getStepDate() {
        return getLong(stepDateKey);
    }

    public static void setStepDate(long stepDate) {
        saveLong(stepDateKey,stepDate);
    }

    public static int getStepCount() {
        return getInt(stepCountKey);
    }

    public static void setStepCount(int stepCount) {
        saveInt(stepCountKey,stepCount);
    }

    public static float getStepCalories() {
        return getFloat(stepCaloriesKey);
    }

    public static void setStepCalories(float stepCalories) {
        saveFloat(stepCaloriesKey,stepCalories);
    }

    public static float getStepDistance() {
        return getFloat(stepDistanceKey);
    }

    public static void setStepDistance(float stepDistance) {
        saveFloat(stepDistanceKey,stepDistance);
    }

    public static boolean isStepEnable(){
        return getBoolean(stepEnableKey);
    }

    public static void setStepEnable(boolean isStepEnable){
        saveBoolean(stepEnableKey, isStepEnable);
    }

    public static boolean isWeatherNotificationOff(){
        return getBoolean(weatherNotificationOffKey);
    }

    public static void setWeatherNotificationOff(boolean isWeatherNotificationOff){
        saveBoolean(weatherNotificationOffKey, isWeatherNotificationOff);
    }

    /**
     * Returns 0 before any count has been saved.
     */
    public static int getUnreadMsgCount(){
        return getInt(unreadMsgCountKey);
    }

    public static void setUnreadMsgCount(int count){
        saveInt(unreadMsgCountKey, count);
    }

    /**
     * Removes every key in the file, including the encrypted credentials and step totals;
     * afterwards each getter returns its default.
     */
    public static void clear() {
        Editor editor = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public static void saveString(String key, String value) {
        // commit writes synchronously and returns a success flag, which is ignored here. A null
        // value makes putString remove the key.
        Editor editor = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key) {
        // Returns null for an absent key. SharedPreferences throws ClassCastException if the key
        // holds a non-String value, so keys written by saveInt, saveBoolean, saveLong or saveFloat
        // must not be read here.
        SharedPreferences preferences = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);

        return preferences.getString(key, null);
    }

    public static void saveInt(String key, int value) {
        Editor editor = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key) {
        SharedPreferences preferences = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);

        // Absent keys read as 0, the same as a stored 0.
        return preferences.getInt(key, 0);
    }

    public static void saveBoolean(String key, boolean value) {
        Editor editor = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences preferences = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);

        return preferences.getBoolean(key, false);
    }

    public static void saveLong(String key, long value) {
        Editor editor = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String key) {
        SharedPreferences preferences = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);

        // Absent keys read as 0, so a step date of 0 means none has been saved.
        return preferences.getLong(key, 0);
    }

    public static void saveFloat(String key, float value) {
        Editor editor = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloat(String key) {
        SharedPreferences preferences = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);

        return preferences.getFloat(key, 0);
    }

    // doubles are kept as strings in the preferences file
    public static void saveDouble(String key, double value){
        // Concatenation uses Double.toString: 39.904 becomes "39.904", and 1.0E-5 keeps its
        // exponent form, which Double.parseDouble reads back.
        Editor editor = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value + "");
        editor.commit();
    }

    public static double getDouble(String key){
        SharedPreferences preferences = RKApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // An absent key or an empty string both yield 0 instead of reaching parseDouble.
        if (TextUtils.isEmpty(preferences.getString(key, null))){
            return 0;
        }

        // Parses the string saveDouble wrote; a value parseDouble cannot read throws
        // NumberFormatException.
        return Double.parseDouble(preferences.getString(key, null));
    }
}
