/*
 * Copies the bundled city database from assets into the app's database directory on first run,
 * then has CityProvider build its temporary city table. A preference flag gates the work, and the
 * flag is cleared only after both steps succeed.
 */
package com.rk.android.weather.util;

import android.content.Context;

import com.rk.android.weather.db.CityProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 城市库安装
 */
public class CityDbInstaller {

    public static String getDbFilePath(Context context) {
        return context.getDatabasePath(CityProvider.CITY_DB_NAME).getPath();
    }

    public static String getDbDirPath(Context context) {
        return context.getDatabasePath(CityProvider.CITY_DB_NAME).getParent();
    }

    /**
     * 首次运行时从assets复制城市库
     * @param context
     */
    public static void installCityDb(Context context) {
        // Defaults to true, so a fresh install copies the file. Any exception below skips the flag
        // reset, so the copy is tried again on the next call.
        boolean isFirstRun = PrefUtil.getBoolean(context, "isFirstRun", true);
        if (isFirstRun) {
            File path = new File(getDbDirPath(context));
            if (!path.exists()) {
                // mkdir creates only the last directory level.
                path.mkdir();
            }
            try {
                File file = new File(path, "city.db");
                InputStream is = context.getAssets().open(file.getName());
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                is.close();
                CityProvider.createTmpCityTable(context);
                PrefUtil.putBoolean(context, "isFirstRun", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
