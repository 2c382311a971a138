/*
 * Plain stand-in for the Umeng share SDK (a share/sign-in service is not rebuilt here): the Sina Weibo handler.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(5650);
	}
}
