/*
 * Describes one like on a photo: who gave it (id, time, avatar path, nickname, user name) and,
 * when built with the longer constructor, which photo it targets (photo id, fileId, height,
 * width). Getters and setters map the short field names to readable names, and two methods build
 * addresses from the stored paths through AppUtil.getURL after calling LoginUtil.init().
 */
package com.rk.android.weather.entity;

import android.text.TextUtils;

import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.LoginUtil;
import com.rockontrol.env.util.AppUtil;

import java.io.Serializable;

/**
 * 点赞信息
 * 
 *
 */
public class Praise implements Serializable {
    private static final long serialVersionUID = -6111830765617443256L;
    
    // 点赞ID
    private String id;
    // 点赞时间
    private long time;
    // 点赞头像
    private String headPath;
    // 点赞昵称
    private String nickname;
    // 照片ID
    private String pid;
    // 点赞用户名
    private String username;
    // 点赞照片唯一标识
    private String fileId;
    // 点赞照片高
    private int h;
    // 点赞照片宽
    private int w;
    
    /**
     * The short form fills only the liker's fields: pid, username and fileId stay null and h and w
     * stay 0, so getThumbnailUrl returns null for such an instance.
     */
    public Praise(String id, long time, String headPath,
            String nickname) {
        this.id = id;
        this.time = time;
        this.headPath = headPath;
        this.nickname = nickname;
    }
    
    public Praise(String id, long time,
            String headPath, String nickname, String pid, String username,
            String fileId, int height, int width) {
        this.id = id;
        this.time = time;
        this.headPath = headPath;
        this.nickname = nickname;
        this.pid = pid;
        this.username = username;
        this.fileId = fileId;
        this.h = height;
        this.w = width;
    }

    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public long getTime() {
        return time;
    }
    
    public void setTime(long time) {
        this.time = time;
    }
    
    public String getAvatarPath() {
        return headPath;
    }
    
    public void setAvatarPath(String headPath) {
        this.headPath = headPath;
    }
    
    public String getNickName() {
        return nickname;
    }
    
    public void setNickName(String nickname) {
        this.nickname = nickname;
    }
    
    public String getPhotoId() {
        return pid;
    }
    
    public void setPhotoId(String pid) {
        this.pid = pid;
    }
    
    public String getUserName() {
        return username;
    }
    
    public void setUserName(String username) {
        this.username = username;
    }
    
    /**
     * Returns fileId, the value getThumbnailUrl uses.
     */
    public String getPhotoPath() {
        return fileId;
    }
    
    public void setPhotoPath(String fileId) {
        this.fileId = fileId;
    }
    
    public int getHeight() {
        return h;
    }
    
    public void setHeight(int height) {
        this.h = height;
    }
    
    public int getWidth() {
        return w;
    }
    
    public void setWidth(int width) {
        this.w = width;
    }
    
    /**
     * A null or empty headPath gives null; otherwise LoginUtil.init() runs, then AppUtil.getURL
     * builds the avatar address.
     */
    public String getAvatarUrl() {
        String url = null;
        if (!TextUtils.isEmpty(headPath)) {
            LoginUtil.init();
            url = AppUtil.getURL(headPath);
        }
        return url;
    }
    
    /**
     * Works like getAvatarUrl but uses the photo's fileId and passes
     * WeatherSettings.getPhotoSize() as a second argument, so the address depends on the current
     * photo size setting.
     */
    public String getThumbnailUrl() {
        String url = null;
        if (!TextUtils.isEmpty(fileId)) {
            LoginUtil.init();
            url = AppUtil.getURL(fileId, WeatherSettings.getPhotoSize());
        }
        return url;
    }
    
}
