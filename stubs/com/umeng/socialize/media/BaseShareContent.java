/*
 * Plain stand-in for the Umeng share SDK (a share service is not rebuilt here): the content one
 * platform shares (title, text, link, image).
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

	String title;
	String shareContent;
	String targetUrl;
	UMImage shareMedia;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareMedia(UMImage shareMedia) {
		this.shareMedia = shareMedia;
	}
}
