/*
 * Holds four message summary strings and pulls a nickname and a formatted time out of the comment,
 * reply and praise strings. Each of these strings is read as a timestamp and a nickname joined by
 * one comma. The public getters all delegate to the same two private parsers, which return null
 * instead of throwing on malformed input. The system message string is returned raw and never
 * parsed.
 */
package com.rk.android.weather.entity;

import android.text.TextUtils;

import com.rk.android.weather.util.DateUtils;

import java.io.Serializable;

public class MessageCenter implements Serializable {

    private static final long serialVersionUID = -7277128613858823617L;

    private String systemMessageStr;
    private String commentStr;
    private String replyStr;
    private String praiseStr;

    public MessageCenter(String systemMessageStr, String commentStr, String replyStr,
            String praiseStr) {
        super();
        this.systemMessageStr = systemMessageStr;
        this.commentStr = commentStr;
        this.replyStr = replyStr;
        this.praiseStr = praiseStr;
    }

    public String getSystemMessageStr() {
        return systemMessageStr;
    }

    public void setSystemMessageStr(String systemMessageStr) {
        this.systemMessageStr = systemMessageStr;
    }

    public String getCommentStr() {
        return commentStr;
    }

    public void setCommentStr(String commentStr) {
        this.commentStr = commentStr;
    }

    public String getReplyStr() {
        return replyStr;
    }

    public void setReplyStr(String replyStr) {
        this.replyStr = replyStr;
    }

    public String getPraiseStr() {
        return praiseStr;
    }

    public void setPraiseStr(String praiseStr) {
        this.praiseStr = praiseStr;
    }

    /**
     * Splits on commas and needs exactly two non-empty parts, then returns the second. For
     * example, "123,abc" gives "abc", while "abc" alone, "123," or a nickname that contains a
     * comma gives null. The first part is not checked to be numeric here, so a nickname can be
     * returned while getTime on the same string yields null.
     */
    private String getNickName(String srcStr) {
        String ret = null;
        try {
            if (!TextUtils.isEmpty(srcStr)) {
                String str[] = srcStr.split(",");
                if (str != null && str.length == 2 && !TextUtils.isEmpty(str[0])
                        && !TextUtils.isEmpty(str[1])) {
                    ret = str[1];
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    private String getTime(String srcStr) {
        String ret = null;
        try {
            if (!TextUtils.isEmpty(srcStr)) {
                String str[] = srcStr.split(",");
                if (str != null && str.length == 2 && !TextUtils.isEmpty(str[0])
                        && !TextUtils.isEmpty(str[1])) {
                    // A non-numeric first part makes Long.parseLong throw, and the catch turns
                    // that into null.
                    ret = DateUtils.formatSmartTime(Long.parseLong(str[0]));
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public String getCommentNickName() {
        return getNickName(commentStr);
    }

    public String getCommentTime() {
        return getTime(commentStr);
    }

    public String getReplyNickName() {
        return getNickName(replyStr);
    }

    public String getReplyTime() {
        return getTime(replyStr);
    }

    public String getPraiseNickName() {
        return getNickName(praiseStr);
    }

    public String getPraiseTime() {
        return getTime(praiseStr);
    }

}
