/*
 * Plain stand-in for the Umeng share SDK (a share service is not rebuilt here): an image to
 * share, a local file or an address.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage implements UMediaObject {

	final File file;
	final String url;

	public UMImage(Context context, File file) {
		this.file = file;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.file = null;
		this.url = url;
	}
}
