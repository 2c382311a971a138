/*
 * Opens the system package installer for an APK file on disk, passing it a file URI with the
 * package-archive MIME type.
 */
package com.rk.android.weather.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装包工具
 */
public class ApkUtils {

    /**
     * 调起系统安装界面安装apk
     */
    public static void install(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // Starting an activity from a context that is not an activity, such as the application
        // context, requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
