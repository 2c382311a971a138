/*
 * Carries one comment on a photo with its author details, reply list and an optional attached
 * image with its height and width. Accessor names differ from field names: pid is exposed as the
 * photo id, headPath as the avatar path and fileId as the photo path. The two URL getters turn
 * those stored paths into full addresses through AppUtil.getURL, calling LoginUtil.init first.
 * They return null when the path is empty.
 */
package com.rk.android.weather.entity;

import android.text.TextUtils;

import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.LoginUtil;
import com.rockontrol.env.util.AppUtil;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {

    private static final long serialVersionUID = 2765333674842938646L;

    private String id;
    private String pid;
    private String username;
    private String content;
    private long time;
    private String headPath;
    private String nickname;
    /**
     * Stored as passed in; the getter and setter hand out this same list reference.
     */
    private List<Reply> replyList;

    private String fileId;
    private int height;
    private int width;

    /**
     * This shorter form leaves fileId null and height and width at 0, so getThumbnailUrl returns
     * null for comments built this way.
     */
    public Comment(String id, String pid, String username, String content, long time,
            String headPath, String nickname, List<Reply> replyList) {
        super();
        this.id = id;
        this.pid = pid;
        this.username = username;
        this.content = content;
        this.time = time;
        this.headPath = headPath;
        this.nickname = nickname;
        this.replyList = replyList;
    }

    public Comment(String id, String pid, String username, String content, long time,
            String headPath, String nickname, List<Reply> replyList, String fileId, int height,
            int width) {
        super();
        this.id = id;
        this.pid = pid;
        this.username = username;
        this.content = content;
        this.time = time;
        this.headPath = headPath;
        this.nickname = nickname;
        this.replyList = replyList;
        this.fileId = fileId;
        this.height = height;
        this.width = width;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public List<Reply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<Reply> replyList) {
        this.replyList = replyList;
    }

    public String getPhotoPath() {
        return fileId;
    }

    public void setPhotoPath(String fileId) {
        this.fileId = fileId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getAvatarUrl() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one gives a null URL
        // without any call to AppUtil.
        if (TextUtils.isEmpty(headPath)) {
            return null;
        } else {
            // LoginUtil.init() runs on every call, before AppUtil.getURL builds the address.
            LoginUtil.init();
            return AppUtil.getURL(headPath);
        }
    }

    public String getThumbnailUrl() {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        } else {
            LoginUtil.init();
            // Unlike the avatar, the thumbnail address also carries the size that
            // WeatherSettings.getPhotoSize() returns at call time, so changing that setting
            // changes later URLs without touching this object.
            return AppUtil.getURL(fileId, WeatherSettings.getPhotoSize());
        }
    }
}
