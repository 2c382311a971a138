/*
 * Plain stand-in for the Umeng share SDK (a share service is not rebuilt here): the platforms of
 * the share panel.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, SMS, EMAIL
}
