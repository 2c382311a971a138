/*
 * Plain stand-in for the Umeng share SDK (a share service is not rebuilt here): the one share
 * set-up of the app, holding the SSO handlers added and the order of the platforms in the panel.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	private static final SocializeConfig config = new SocializeConfig();

	final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
	final List<SHARE_MEDIA> platformOrder = new ArrayList<SHARE_MEDIA>();

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.remove(handler);
		ssoHandlers.add(handler);
	}

	/** The handler that answers an activity result with this request code, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : ssoHandlers) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		platformOrder.clear();
		platformOrder.addAll(Arrays.asList(platforms));
	}
}
