/*
 * Holds one uploaded photo's details: ids, file size and pixel dimensions, shooting position, text
 * fields, upload time, the counters for views, comments, likes, downloads and shares, and the
 * uploader's user name, nickname and avatar path. The constructor sets every field, and plain
 * getters and setters read or replace them under names that differ from the field names. The two
 * URL methods turn the stored fileId and headPath into addresses through AppUtil.getURL, calling
 * LoginUtil.init() first, and return null when the path is empty.
 */
package com.rk.android.weather.entity;

import android.text.TextUtils;

import com.rk.android.weather.util.LoginUtil;
import com.rockontrol.env.util.AppUtil;

import java.io.Serializable;

/**
 * 照片详情
 * 
 *
 */
public class PhotoDetail implements Serializable {
    /**
     * Fixed serial version, so a serialized instance is not rejected on read merely because the
     * class was recompiled.
     */
    private static final long serialVersionUID = 8232477080010621303L;
    
    // 照片ID
    private String id;
    // 所属专题ID
    private String sid;
    // 照片唯一标识
    private String fileId;
    // 照片大小
    private long fileSize;
    // 宽
    private int w;
    // 高
    private int h;
    // 拍照经度
    private double y;
    // 拍照纬度
    private double x;
    // 照片描述
    private String des;
    // 照片位置
    private String location;
    // 天气信息
    private String weather;
    // 环境信息
    private String env;
    // 上传时间
    private long createTime;
    // 浏览者总人数
    private int browse;
    // 评论数
    private int comment;
    // 点赞数
    private int praise;
    // 下载数
    private int download;
    // 分享数
    private int share;
    
    // 用户名
    private String username;
    // 昵称
    private String nickname;
    // 头像
    private String headPath;
    
    /**
     * Parameter order differs from the field names: width and height go to w and h, longitude goes
     * to y and latitude goes to x, so the coordinates must be passed longitude first.
     */
    public PhotoDetail(String id, String sid, String fileId, long fileSize,
            int width, int height, double longitude, double latitude, 
            String des, String location, String weather, String env, long createTime, 
            int browse, int comment, int praise, int download, int share,
            String username, String nickname, String headPath) {
        this.id = id;
        this.sid = sid;
        this.fileId = fileId;
        this.fileSize = fileSize;
        this.w = width;
        this.h = height;
        this.y = longitude;
        this.x = latitude;
        this.des = des;
        this.location = location;
        this.weather = weather;
        this.env = env;
        this.createTime = createTime;
        this.browse = browse;
        this.comment = comment;
        this.praise = praise;
        this.download = download;
        this.share = share;
        this.username = username;
        this.nickname = nickname;
        this.headPath = headPath;
    }

    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    /**
     * This getter and setter read and write sid under a different name.
     */
    public String getSubjeceId() {
        return sid;
    }
    
    public void setSubjeceId(String sid) {
        this.sid = sid;
    }
    
    /**
     * Returns fileId, the same value that getPhotoUrl turns into an address.
     */
    public String getSign() {
        return fileId;
    }
    
    public void setSign(String fileId) {
        this.fileId = fileId;
    }
    
    public long getSize() {
        return fileSize;
    }
    
    public void setSize(long fileSize) {
        this.fileSize = fileSize;
    }
    
    public int getWidth() {
        return w;
    }
    
    public void setWidth(int width) {
        this.w = width;
    }
    
    public int getHeight() {
        return h;
    }
    
    public void setHeight(int height) {
        this.h = height;
    }
    
    /**
     * Longitude is kept in y and latitude in x, and this getter and getLatitude below read them
     * that way.
     */
    public double getLongitude() {
        return y;
    }
    
    public void setLongitude(double longitude) {
        this.y = longitude;
    }
    
    public double getLatitude() {
        return x;
    }
    
    public void setLatitude(double latitude) {
        this.x = latitude;
    }
    
    public String getDescription() {
        return des;
    }
    
    public void setDescription(String des) {
        this.des = des;
    }
    
    public String getLocation() {
        return location;
    }
    
    public void setLocation(String location) {
        this.location = location;
    }
    
    public String getEnvironmentInfo() {
        return weather;
    }
    
    public void setEnvironmentInfo(String weather) {
        this.weather = weather;
    }
    
    public String getWeatherInfo() {
        return env;
    }
    
    public void setWeatherInfo(String env) {
        this.env = env;
    }
    
    /**
     * Returns createTime unchanged; no unit conversion is applied here.
     */
    public long getTime() {
        return createTime;
    }
    
    public void setTime(long createTime) {
        this.createTime = createTime;
    }
    
    public int getBrowseCount() {
        return browse;
    }
    
    public void setBrowseCount(int browse) {
        this.browse = browse;
    }
    
    public int getCommentCount() {
        return comment;
    }
    
    public void setCommentCount(int comment) {
        this.comment = comment;
    }
    
    public int getPraiseCount() {
        return praise;
    }
    
    public void setPraiseCount(int praise) {
        this.praise = praise;
    }
    
    public int getDownloadCount() {
        return download;
    }
    
    public void setDownloadCount(int download) {
        this.download = download;
    }
    
    public int getShareCount() {
        return share;
    }
    
    public void setShareCount(int share) {
        this.share = share;
    }
    
    public String getUserName() {
        return username;
    }
    
    public void setUserName(String username) {
        this.username = username;
    }
    
    public String getNickName() {
        return nickname;
    }
    
    public void setNickName(String nickname) {
        this.nickname = nickname;
    }
    
    public String getAvatarPath() {
        return headPath;
    }
    
    public void setAvatarPath(String headPath) {
        this.headPath = headPath;
    }
    
    /**
     * Builds the photo address from fileId only when it is non-null and non-empty, and otherwise
     * returns null, so callers must handle a missing image. LoginUtil.init() runs before every
     * AppUtil.getURL call.
     */
    public String getPhotoUrl() {
        String url = null;
        if (!TextUtils.isEmpty(fileId)) {
            LoginUtil.init();
            url = AppUtil.getURL(fileId);
        }
        return url;
    }
    
    /**
     * Same pattern as getPhotoUrl but for headPath: a null or empty path gives null, and any other
     * value goes through LoginUtil.init() and AppUtil.getURL.
     */
    public String getAvatarUrl() {
        String url = null;
        if (!TextUtils.isEmpty(headPath)) {
            LoginUtil.init();
            url = AppUtil.getURL(headPath);
        }
        return url;
    }

}
