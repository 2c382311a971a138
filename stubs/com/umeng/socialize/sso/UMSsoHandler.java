/*
 * Plain stand-in for the Umeng share SDK (a share/sign-in service is not rebuilt here): a
 * platform handler; addToSocialSDK() adds it to the share set-up. No sign-in is made, so an
 * authorisation result has nothing to finish.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	/** The request code of this platform's sign-in activity. */
	public int getRequestCode() {
		return requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
