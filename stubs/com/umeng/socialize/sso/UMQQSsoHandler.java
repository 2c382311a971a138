/*
 * Plain stand-in for the Umeng share SDK (a share/sign-in service is not rebuilt here):
 * the QQ handler, for the app id and key given.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(5654);
	}
}
