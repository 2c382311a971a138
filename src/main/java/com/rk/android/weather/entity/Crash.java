/*
 * Serializable error report built once through its constructor, holding a login name, device id,
 * log text, platform and version code. It has no accessors.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 上传的错误日志。
 */
public class Crash implements Serializable {

	private static final long serialVersionUID = -2821390799085826036L;

	private String loginNm;
	private String imeiCode;
	private String content;
	private String platform;
	private int verCode;

	public Crash(String loginNm, String imeiCode, String content, String platform, int verCode) {
		this.loginNm = loginNm;
		this.imeiCode = imeiCode;
		this.content = content;
		this.platform = platform;
		this.verCode = verCode;
	}
}
