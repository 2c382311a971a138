/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * one. On a crash it builds a report from device details and the stack trace. It uploads the
 * report on the app executor, blocking the crashing thread for up to UPLOAD_TIMEOUT seconds. It
 * then passes the exception to the previous handler so normal termination still follows. init must
 * run with a context first, because buildCrash reads the package name from it.
 */
package com.rk.android.weather.util;

import android.content.Context;
import android.os.Build;

import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.Crash;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.task.UploadCrashTask;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

/**
 * 未捕获异常处理：把错误日志上传到服务器，再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /** 等待上传完成的最长时间(秒) */
    private static final int UPLOAD_TIMEOUT = 10;

    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Calling init again only refreshes the context. Otherwise this handler would store itself
        // as defaultHandler and call itself again during a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            new UploadCrashTask(buildCrash(ex)).executeOnExecutor(RKApplication.executor)
                    .get(UPLOAD_TIMEOUT, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A failed or timed-out upload is only logged, so the previous handler still runs.
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 错误日志：设备型号、系统版本和异常堆栈
     */
    private Crash buildCrash(Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        String content = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")\n" + writer.toString();
        return new Crash(WeatherSettings.getUserName(), WeatherSettings.getImei(), content, "android",
                NetworkUtils.getAppVersionCode(context.getPackageName()));
    }
}
