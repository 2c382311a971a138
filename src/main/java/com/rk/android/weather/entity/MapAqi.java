/*
 * Describes one map point: a postId, city and province names, a PM2.5 reading, and a latitude and
 * longitude. getPm25 passes the stored float through MathUtils.ceil and returns an int. Identity
 * rests on postId alone: equals compares postIds and hashCode returns the postId's hash. So two
 * points with the same postId but different readings or coordinates count as equal, and a HashSet
 * keeps only one of them.
 */
package com.rk.android.weather.entity;

import com.rk.android.weather.util.MathUtils;

import java.io.Serializable;

public class MapAqi implements Serializable {

    private static final long serialVersionUID = -1618689229506704465L;

    private String postId;
    private String cityName;
    private String province;
    private float pm25;
    private double latitude;
    private double longitude;

    public MapAqi(String postId, String cityName, String province, float pm25, double latitude,
            double longitude) {
        super();
        this.postId = postId;
        this.cityName = cityName;
        this.province = province;
        this.pm25 = pm25;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getPm25() {
        return MathUtils.ceil(pm25);
    }

    public void setPm25(float pm25) {
        this.pm25 = pm25;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int hashCode() {
        int seed = 527;
        String ret = seed + postId;
        // postId.hashCode() is called directly, so postId must be set before the object is hashed.
        return ret != null ? postId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj != null) {
            if (obj == this) {
                ret = true;
            } else if (obj instanceof MapAqi) {
                MapAqi view = (MapAqi) obj;
                // The other object's postId is dereferenced first, so it must be non-null. If this
                // object's postId is null, the result is false.
                if (view.getPostId().equals(this.postId)) {
                    ret = true;
                }
            }
        }
        return ret;
    }
}
