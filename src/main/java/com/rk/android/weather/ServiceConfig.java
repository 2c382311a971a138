/*
 * Maps fixed key names to values read from the classpath resource service.properties. The values
 * are loaded once into a static Properties table on the first lookup or update. getProperty and
 * setProperty both call getInstance first, so callers never create the instance themselves. The
 * public constants are the keys they pass. Values set through setProperty live only in memory for
 * the life of the process and are not written back to the resource.
 */
package com.rk.android.weather;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置文件
 */
public final class ServiceConfig {

    /**
     * Keys into service.properties; each names an entry whose value is read with getProperty.
     */
    public static final String STATION_SERVICE = "station_service";
    public static final String WEB_STATION_SERVICE = "web_station_service";
    public static final String STATION_COMMENT_SERVICE1 = "station_comment_service1";
    public static final String STATION_COMMENT_SERVICE2 = "station_comment_service2";
    public static final String STATION_MSG_SERVICE = "station_msg_service";
    public static final String MESSAGE_SERVICE = "message_service";
    public static final String HOT_PHOTO_SERVICE = "hot_photo_service";
    public static final String AD_SERVICE = "ad_service";
    public static final String LIFE_AD_SERVICE = "life_ad_service";
    public static final String HEALTH_SERVICE = "health_service";
    public static final String HEALTH_SETTING_SERVICE = "health_setting_service";
    public static final String USER_DATA_SERVICE = "user_data_service";
    public static final String AQI_MAP_SERVICE = "aqi_map_service";
    private static ServiceConfig instance;
    public static final String SERVER_IP = "server_ip";
    public static final String SERVER_PORT = "server_port";
    public static final String SERVER_SERVICE = "server_service";
    public static final String PHOTO_NGX_URL = "photo_ngx_url";
    public static final String VERSION_DES_URL = "version_des_url";
    public static final String APK_DOWNLOAD_URL = "apk_download_url";
    public static final String SITE_URL = "site_url";
    public static final String SITE_MESSAGE_URL = "site_message_url";
    public static final String SITE_AD_URL = "site_ad_url";
    public static final String LIFE_URL = "life_url";
    public static final String MAP_URL1 = "map_url1";
    public static final String MAP_URL2 = "map_url2";
    public static final String IM_SERVER = "im_server";
    public static final String LOGIN_SERVICE = "login_service";
    public static final String USER_SERVICE = "user_service";
    public static final String REGIST_SERVICE = "regist_service";
    public static final String PROBLEM_SERVICE = "problem_service";
    public static final String SPECIAL_SERVICE = "special_service";
    public static final String READ_SERVICE = "read_service";
    public static final String PIC_SERVICE = "pic_service";
    public static final String PIC_OPT_SERVICE = "pic_opt_service";
    public static final String PERSONAL_SERVICE = "personal_service";
    public static final String LIFE_SERVICE = "life_service";
    public static final String WEB_SERVICE = "web_service";
    public static final String WEATHER_SERVICE = "weather_service";

    public static final String ERROR_SERVICE = "error_service";

    /**
     * Shared by every caller. The constructor fills it, so it stays empty until getInstance has
     * run once.
     */
    private static Properties properties = new Properties();

    private ServiceConfig() {
        try {
            InputStream in = this.getClass().getClassLoader().getResourceAsStream("service.properties");
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on the first call. Later calls return the same object without reading
     * the resource again.
     */
    public static ServiceConfig getInstance() {
        if (instance == null) {
            instance = new ServiceConfig();
        }
        return instance;
    }

    /**
     * Returns null for a key the resource does not define.
     */
    public static String getProperty(String strName) {
        getInstance();
        return properties.getProperty(strName);
    }

    /**
     * Overrides or adds a value for the rest of the process; a later getProperty with the same key
     * returns it.
     */
    public static void setProperty(String key, String value) {
        getInstance();
        properties.setProperty(key, value);
    }
}
