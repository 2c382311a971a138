/*
 * Holds the fields of a new comment on a photo: the photo id, the commenting user name, the text,
 * and a second user name kept in tmpuser. The accessors rename fields: pid is read as the photo id
 * and tmpuser as the photo user name. No value is checked or transformed.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

public class CommentPojo implements Serializable {

    private static final long serialVersionUID = 1587339494956454889L;

    private String pid;
    private String username;
    private String content;
    private String tmpuser;

    public CommentPojo(String pid, String username, String content, String tmpuser) {
        super();
        this.pid = pid;
        this.username = username;
        this.content = content;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotoUserName() {
        return tmpuser;
    }

    public void setPhotoUserName(String tmpuser) {
        this.tmpuser = tmpuser;
    }

}
