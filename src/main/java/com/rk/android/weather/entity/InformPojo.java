/*
 * Serializable photo report with photo id, username, reason and tmpuser, all fixed in the
 * constructor. It has no accessors.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 举报照片。
 */
public class InformPojo implements Serializable {

	private static final long serialVersionUID = -1628674236075633506L;

	private String pid; // 照片ID
	private String username;
	private String reason;
	private String tmpuser;

	public InformPojo(String pid, String username, String reason, String tmpuser) {
		this.pid = pid;
		this.username = username;
		this.reason = reason;
		this.tmpuser = tmpuser;
	}
}
