/*
 * Compresses a camera photo into a JPEG file and reports that file's size and pixel dimensions.
 * getPhotoInfo decodes the source, writes it at the given quality, reads the written file's
 * length, and then frees the bitmap and deletes the source. Every failure returns null.
 */
package com.rk.android.weather.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rk.android.weather.entity.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍摄照片的处理
 */
public class PhotoService {

    /**
     * 把相机拍摄的原图按JPEG质量压缩保存到目标路径，删除原图
     * @param sourcePath 相机输出的原图
     * @param targetPath 压缩后的照片
     * @param quality JPEG质量(0~100)
     * @return 压缩后照片的大小和宽高，失败返回null
     */
    public static PhotoInfo getPhotoInfo(String sourcePath, String targetPath, int quality) {
        // Decodes the whole image at full size. If the file is missing or can't be decoded, the
        // result is null and the method stops before anything is written.
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            // Opening the target creates the file, or empties it if it already exists.
            out = new FileOutputStream(targetPath);
            // compress returns false when it can't encode. On that path and on the IOException
            // path, the source file is not deleted.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The width and height come from the decoded bitmap, because compress changes only the
        // encoding and not the pixel size.
        PhotoInfo photoInfo = new PhotoInfo(new File(targetPath).length(), bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();
        // The source is deleted only after the target has been written. The result of delete is
        // ignored.
        new File(sourcePath).delete();
        return photoInfo;
    }
}
