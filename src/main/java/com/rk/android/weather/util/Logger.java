/*
 * Formats text into timestamped entries and writes them to a per-day file under a log directory in
 * storage. writeLogEntry wraps the text and names the file by the current date. writeToFile
 * creates the directory and then either replaces or appends to the file, and any I/O exception is
 * printed and dropped.
 */
package com.rk.android.weather.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 日志工具类
 */
public final class Logger {

    public static int logLevel = android.util.Log.INFO;

    public static void log(int type, final String tag, String msg) {
    }

    private static void writeLogEntry(String data, boolean append) {
        if (!TextUtils.isEmpty(data)) {
            // An entry looks like 【date-time】text followed by a blank line. Empty text writes
            // nothing.
            data = "【" + DateUtils.formatDateTime(System.currentTimeMillis()) + "】" + data + "\n\n";
            writeToFile(StorageUtils.getDirectory("/rk_weather/log"),
                    DateUtils.formatDate(System.currentTimeMillis()) + ".log",
                    data, append);
        }
    }

    /**
     * 写入文件
     * @param path
     * @param filename
     * @param contents
     * @param append
     *              true：添加新的内容;false：覆盖原来的
     */
    private static void writeToFile(String path, String filename, String contents, boolean append) {
        try {
            File file = null;
            createDirIfMissing(path);
            file = new File(path + "/" + filename);

            // In overwrite mode the old file is deleted and recreated before the write.
            if (!append && file.exists()) {
                // 如果覆盖原文件，则删除原来的文件
                file.delete();
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file, append);
                // getBytes() encodes with the platform default charset.
                fos.write(contents.getBytes());
                fos.close();
            } else if (append && file.exists()) {
                FileOutputStream fos = new FileOutputStream(file, append);
                fos.write(contents.getBytes());
                fos.close();
            } else if (append && !file.exists()) {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file, append);
                fos.write(contents.getBytes());
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果目录不存在，则创建目录
     * @param path 目录路径
     * @return File 目录
     */
    private static File createDirIfMissing(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
        return file;
    }
}
