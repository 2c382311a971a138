/*
 * Bundles one feedback submission: the login name, a device IMEI string, the feedback text, a
 * platform string and an integer version code. All five values come through the single constructor
 * and are stored as given, with no check for null or empty text. The getters rename the fields;
 * for example, loginNm is read by getUserName and content by getFeedback.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

public class FeedbackPojo implements Serializable {

    private static final long serialVersionUID = 2774289034790785101L;

    private String loginNm;
    private String imeiCode;
    private String content;
    private String platform;
    private int verCode;

    public FeedbackPojo(String loginNm, String imeiCode, String content, String platform,
            int verCode) {
        super();
        this.loginNm = loginNm;
        this.imeiCode = imeiCode;
        this.content = content;
        this.platform = platform;
        this.verCode = verCode;
    }

    public String getUserName() {
        return loginNm;
    }

    public void setUserName(String loginNm) {
        this.loginNm = loginNm;
    }

    public String getImei() {
        return imeiCode;
    }

    public void setImei(String imeiCode) {
        this.imeiCode = imeiCode;
    }

    public String getFeedback() {
        return content;
    }

    public void setFeedback(String content) {
        this.content = content;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getVersionCode() {
        return verCode;
    }

    public void setVersionCode(int verCode) {
        this.verCode = verCode;
    }
}
