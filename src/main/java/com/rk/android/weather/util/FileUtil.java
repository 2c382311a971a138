/*
 * Wraps java.io file creation, deletion and copying so that failures return false, with the stack
 * trace printed, instead of throwing. Both copyFile overloads open an input stream and hand it to
 * copy. copy streams in 8 KB chunks, overwrites the target and closes both streams.
 */
package com.rk.android.weather.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 创建空文件(已存在则保留)
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        try {
            // An existing path, even a directory, counts as success and is left untouched.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Only regular files are deleted; a directory path or a missing file returns false.
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录及其中所有文件
     */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so this one method deletes both files and
        // directories. Each child's result is ignored. Only the final delete decides the return
        // value, and it fails if any child remained.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * 复制文件
     */
    public static boolean copyFile(File source, File target) {
        try {
            // The stream opened here is closed inside copy. A source that cannot be opened throws
            // FileNotFoundException into the catch.
            return copy(new FileInputStream(source), target);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 复制内容地址(如相册返回的图片)指向的文件
     */
    public static boolean copyFile(Context context, Uri source, File target) {
        try {
            InputStream in = context.getContentResolver().openInputStream(source);
            // openInputStream may return null, which counts as failure.
            return in != null && copy(in, target);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean copy(InputStream in, File target) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
