/*
 * Serializable record of an app release: package name, version code, description and download URL.
 * It has no setters, so fields are filled only by deserialization or reflection.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 服务器上的新版本。
 */
public class NewVersion implements Serializable {

	private static final long serialVersionUID = 422176403524422133L;

	private String packageName;
	private int versionCode;
	private String description;
	private String downloadUrl;

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
