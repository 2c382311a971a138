package com.rk.android.weather.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    /**
     * Equatorial radius in kilometres, so getDistance returns kilometres.
     */
    private final static double earthRadius = 6378.137;
    private LocationClient client = null;
    /**
     * The receiver calls back into this helper's callback and stop().
     */
    BDLocationListener listener = new LocationReceiver(this);
    LocationCallback callback;

    /**
     * 构造函数
     * @param context 上下文
     * @param callback 回调函数
     * @param openGps 是否打开GPS
     * @param bdCoord 是否使用百度坐标系统
     */
    public LocationHelper(Context context, LocationCallback callback, boolean openGps, boolean bdCoord) {
        if (callback == null) {
            throw new NullPointerException("LocationListener can't be null");
        }
        this.callback = callback;
        // Address lookup is enabled in buildOption because LocationReceiver treats an empty city
        // as a failure.
        client = new LocationClient(context, buildOption(context, openGps, bdCoord));
        client.registerLocationListener(listener);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param callback 回调函数
     * @param openGps 是否打开GPS
     */
    public LocationHelper(Context context, LocationCallback callback, boolean openGps) {
        this(context, callback, openGps, false);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param callback 回调函数
     */
    public LocationHelper(Context context, LocationCallback callback) {
        this(context, callback, false);
    }

    /**
     * 启动定位服务
     */
    public void start() {
        // A running client is stopped first, so every start() begins a fresh request and fires
        // onStart once.
        if (isStarted()) {
            stop();
        }
        client.start();
        callback.onStart();
    }

    /**
     * 停止定位服务
     */
    public void stop() {
        client.stop();
    }

    /**
     * 获取定位是否启动
     * @return 
     * <li/>true:启动
     * <li/>false:未启动
     */
    public boolean isStarted() {
        return client.isStarted();
    }

    /**
     * 构造定位配置选项
     * @param context 上下文
     * @param openGps 是否打开GPS
     * @param bdCoord 是否使用百度坐标系统，false将使用gcj02坐标
     * @return 定位配置选项
     */
    private LocationClientOption buildOption(Context context, boolean openGps, boolean bdCoord) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        if (bdCoord) {
            option.setCoorType("bd09ll");
        } else {
            option.setCoorType("gcj02");
        }
        option.setOpenGps(openGps);

        // Without address data getCity() would be empty and LocationReceiver would report every
        // fix as failed.
        option.setIsNeedAddress(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);

        return option;
    }

    /**
     * 角度换算
     * @param d 角度
     * @return
     */
    private static double toRadians(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 计算两个位置点之间的距离
     * @param lat1 位置点1的纬度
     * @param lng1 位置点1的经度
     * @param lat2 位置点2的纬度
     * @param lng2 位置点2的经度
     * @return 
     * <li/>单位:公里
     */
    public double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double lat = toRadians(lat1);
        double lats = toRadians(lat2);
        double lng = toRadians(lng1) - toRadians(lng2);
        // Haversine term: sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlng/2).
        double dis = Math.pow(Math.sin((lat - lats) / 2.0), 2.0) + (Math.cos(lat) * Math.cos(lats))
                * Math.pow(Math.sin(lng / 2.0), 2.0);
        // Central angle in radians. For example, from (0,0) to (0,1) it is about 0.017453, which
        // times earthRadius gives about 111.32 km.
        double dist = Math.asin(Math.sqrt(dis)) * 2.0;

        // km为单位
        dist = dist * earthRadius * 10000.0 / 10000.0;
        return dist;
    }

    /**
     * On success onCityFound is called and then onLocationFound; otherwise onLocationFailed is
     * called. The client is stopped after either.
     */
    public interface LocationCallback {

        /**
         * 启动定位服务时触发
         */
        public void onStart();

        /**
         * 获取城市回调
         * @param city 城市名称
         */
        public void onCityFound(String city);

        /**
         * 定位结果回调
         * @param city 城市名称
         * @param location
         */
        public void onLocationFound(String city, BDLocation location);

        /**
         * 定位失败回调
         */
        public void onLocationFailed();
    }

}
