/*
 * Static wrappers that read and write single typed values in the application's default
 * SharedPreferences. Each call fetches the preferences again from the context. Each put commits at
 * once.
 */
package com.rk.android.weather.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用默认SharedPreferences的读写
 */
public class PrefUtil {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes to disk synchronously and returns a success flag. The flag is dropped, so
        // a failed write goes unnoticed by callers.
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        // As with any SharedPreferences getter, a key that holds a value of a different type
        // throws ClassCastException rather than returning defValue.
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }
}
