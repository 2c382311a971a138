/*
 * Plain stand-in for the Umeng share SDK (a share service is not rebuilt here): it records the
 * text and media set (one image, one content per platform); openShare keeps what the share panel
 * would have shared, as sharedContent / sharedMedia, and shares nothing.
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	String shareContent;
	final Map<Class<?>, UMediaObject> shareMedia = new LinkedHashMap<Class<?>, UMediaObject>();
	String sharedContent;
	List<UMediaObject> sharedMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	/** Sets the image, or the content of one platform, replacing the one set before. */
	public void setShareMedia(UMediaObject media) {
		shareMedia.put(media.getClass(), media);
	}

	/** Opens the share panel over the activity; forceLogin asks for sign-in first. */
	public void openShare(Activity activity, boolean forceLogin) {
		sharedContent = shareContent;
		sharedMedia = new ArrayList<UMediaObject>(shareMedia.values());
	}
}
