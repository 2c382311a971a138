/*
 * Serializable server reply reduced to a success flag and the data payload as a string, both fixed
 * at construction.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 服务器返回结果：message 是否为 "1"，以及 data 字段的内容。
 */
public class ResponseData implements Serializable {

	private static final long serialVersionUID = -2213431329313986146L;

	private boolean success;
	private String data;

	public ResponseData(boolean success, String data) {
		this.success = success;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getData() {
		return data;
	}
}
