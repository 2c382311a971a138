/*
 * Builds paths under the external storage root.
 */
package com.rk.android.weather.util;

import android.os.Environment;

/**
 * 外部存储路径
 */
public class StorageUtils {

    /**
     * 外部存储根目录下的路径，如getDirectory("/rk_weather/img")；目录由调用方按需创建
     */
    public static String getDirectory(String subPath) {
        // Plain string concatenation, so subPath needs its own leading slash. For example, "/a"
        // gives root + "/a".
        return Environment.getExternalStorageDirectory().getPath() + subPath;
    }
}
