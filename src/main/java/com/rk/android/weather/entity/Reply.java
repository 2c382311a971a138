/*
 * Describes one reply to a photo comment: the reply and comment ids, a user name and nickname, the
 * text and time, a second avatar, nickname and user name held in the reply-prefixed fields, and,
 * with the longer constructor, the photo's id, fileId and size. Getter names do not follow field
 * names, so the two user name and nickname pairs are easy to swap. Two methods build addresses
 * from the avatar path and photo fileId through AppUtil.getURL after calling LoginUtil.init().
 */
package com.rk.android.weather.entity;

import android.text.TextUtils;

import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.LoginUtil;
import com.rockontrol.env.util.AppUtil;

import java.io.Serializable;

/**
 * 回复信息
 * 
 *
 */
public class Reply implements Serializable {
    private static final long serialVersionUID = 6581194924081074099L;
    
    // 回复ID
    private String id;
    // 评论ID
    private String cid;
    // 回复的用户名
    private String username;
    // 回复的用户昵称
    private String nickname;
    // 回复的容
    private String content;
    // 回复时间
    private long time;
    // 头像
    private String replyHeadPath;
    // 昵称
    private String replyNickname;
    // 所属用户名
    private String replyUsername;
    // 所属照片ID
    private String pid;
    // 所属照片唯一标识
    private String fileId;
    // 所属照片高
    private int h;
    // 所属照片宽
    private int w;
    
    /**
     * The short form leaves pid and fileId null and h and w at 0, so getThumbnailUrl returns null
     * for such a reply.
     */
    public Reply(String id, String cid, String username, String nickname, 
            String content, long time, String replyHeadPath, String replyNickname, 
            String replyUsername) {
        this.id = id;
        this.cid = cid;
        this.username = username;
        this.nickname = nickname;
        this.content = content;
        this.time = time;
        this.replyHeadPath = replyHeadPath;
        this.replyNickname = replyNickname;
    }
    
    public Reply(String id, String cid, String username, String nickname, 
            String content, long time, String replyHeadPath, String replyNickname, 
            String replyUsername, String pid, String fileId, int height, int width) {
        this.id = id;
        this.cid = cid;
        this.username = username;
        this.nickname = nickname;
        this.content = content;
        this.time = time;
        this.replyHeadPath = replyHeadPath;
        this.replyNickname = replyNickname;
        this.replyUsername = replyUsername;
        this.pid = pid;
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
    
    public String getCommentId() {
        return cid;
    }
    
    public void setCommentId(String cid) {
        this.cid = cid;
    }
    
    /**
     * getReplyUserName and getReplyNickName return username and nickname, while getUserName and
     * getNickName further down return replyUsername and replyNickname.
     */
    public String getReplyUserName() {
        return username;
    }
    
    /**
     * This setter is spelled setreplyserName and writes username, the field getReplyUserName
     * reads.
     */
    public void setreplyserName(String username) {
        this.username = username;
    }
    
    public String getReplyNickName() {
        return nickname;
    }
    
    /**
     * Spelled setreplyickName; it writes nickname, which getReplyNickName reads.
     */
    public void setreplyickName(String nickname) {
        this.nickname = nickname;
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
        return replyHeadPath;
    }
    
    public void setAvatarPath(String replyHeadPath) {
        this.replyHeadPath = replyHeadPath;
    }
    
    public String getNickName() {
        return replyNickname;
    }
    
    public void setNickName(String replyNickname) {
        this.replyNickname = replyNickname;
    }
    
    public String getUserName() {
        return replyUsername;
    }
    
    public void setUserName(String replyUsername) {
        this.replyUsername = replyUsername;
    }
    
    public String getPhotoId() {
        return pid;
    }
    
    public void setPhotoId(String pid) {
        this.pid = pid;
    }
    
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
     * Built from replyHeadPath, the field getAvatarPath returns; a null or empty path gives null.
     */
    public String getAvatarUrl() {
        String url = null;
        if (!TextUtils.isEmpty(replyHeadPath)) {
            LoginUtil.init();
            url = AppUtil.getURL(replyHeadPath);
        }
        return url;
    }
    
    /**
     * A null or empty fileId gives null. Otherwise the address includes the size from
     * WeatherSettings.getPhotoSize(), so it follows the current setting.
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
