/*
 * Plain stand-in for the Umeng share SDK (a share/sign-in service is not rebuilt here): the e-mail platform.
 */
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {

	public EmailHandler() {
		super(5653);
	}
}
