/*
 * Plain stand-in for the Umeng share SDK (a share/sign-in service is not rebuilt here): the SMS platform.
 */
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {

	public SmsHandler() {
		super(5652);
	}
}
