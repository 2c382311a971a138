/*
 * Holds one item of a life-related feed: an id, a message type with its display name and color, a
 * title, a summary, an image address, a body, a time and a flag. Each getter returns its field
 * unchanged but under a different name, for example messageType through getTypeId and remark
 * through getDescription. The constructors fill different subsets of the fields. Any field not
 * passed stays null, or 0 for the color and the time.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 生活
 * 
 */
public class DiscoveryLife implements Serializable {

    private static final long serialVersionUID = -5785881876887157082L;

    private String id;
    private String messageType; // 消息类型
    private String messageTypeName; // 消息类型名
    private int messageTypeColor; // 消息类型颜色
    private String contentTitle; // 标题
    private String remark; // 简介
    private String imageUrl; // 图片地址
    private String content;
    private long longTime; // 时间
    private String flag;

    public DiscoveryLife() {
        super();
    }

    /**
     * Only flag is set here; every other field keeps its default until setters run.
     */
    public DiscoveryLife(String flag) {
        super();
        this.flag = flag;
    }

    /**
     * Sets only the type and the flag, so getTypeName, getTitle and the other text getters return
     * null for such an item.
     */
    public DiscoveryLife(String messageType, String flag) {
        super();
        this.messageType = messageType;
        this.flag = flag;
    }

    public DiscoveryLife(String id, String messageType, String messageTypeName,
            int messageTypeColor, String contentTitle, String remark, String imageUrl,
            String content, long longTime, String flag) {
        super();
        this.id = id;
        this.messageType = messageType;
        this.messageTypeName = messageTypeName;
        this.messageTypeColor = messageTypeColor;
        this.contentTitle = contentTitle;
        this.remark = remark;
        this.imageUrl = imageUrl;
        this.content = content;
        this.longTime = longTime;
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Although named as an id, this returns messageType, the same value the two-argument
     * constructor takes first.
     */
    public String getTypeId() {
        return messageType;
    }

    public void setTypeId(String messageType) {
        this.messageType = messageType;
    }

    public String getTypeName() {
        return messageTypeName;
    }

    public void setTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }

    public int getTypeColor() {
        return messageTypeColor;
    }

    public void setTypeColor(int messageTypeColor) {
        this.messageTypeColor = messageTypeColor;
    }

    public String getTitle() {
        return contentTitle;
    }

    public void setTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getDescription() {
        return remark;
    }

    public void setDescription(String remark) {
        this.remark = remark;
    }

    /**
     * Returns imageUrl, the picture address, even though the getter calls it a logo.
     */
    public String getLogoUrl() {
        return imageUrl;
    }

    public void setLogoUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return longTime;
    }

    public void setTime(long longTime) {
        this.longTime = longTime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
