/*
 * Plain stand-in for the Umeng share SDK (a share/sign-in service is not rebuilt here): the Tencent Weibo handler.
 */
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {

	public TencentWBSsoHandler() {
		super(5651);
	}
}
