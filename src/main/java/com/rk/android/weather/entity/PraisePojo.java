/*
 * Carries the three strings for a like on a photo: the photo id, the liking user's user name and,
 * in tmpuser, the user name of whoever uploaded the photo.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 点赞信息
 * 
 *
 */
public class PraisePojo implements Serializable {
    private static final long serialVersionUID = -183359769279452111L;
    
    // 照片ID
    private String pid;
    // 用户名
    private String username;
    // 上传照片的用户用户名
    private String tmpuser;
    
    public PraisePojo(String pid, String username, String tmpuser) {
        this.pid = pid;
        this.username = username;
        this.tmpuser = tmpuser;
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
     * Returns tmpuser, the uploader's user name, not the liker's.
     */
    public String getPhotoUserName() {
        return tmpuser;
    }
    
    public void setPhotoUserName(String tmpuser) {
        this.tmpuser = tmpuser;
    }

}
