/*
 * Plain stand-in for the Umeng share SDK (a share/sign-in service is not rebuilt here): the
 * WeChat handler, for chats or, with setToCircle(true), for moments.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(10086);
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
