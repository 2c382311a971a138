/*
 * Real-scene topic record with getters only and no constructor arguments, so each field keeps its
 * Java default (null, 0 or false) until filled from outside.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 实景专题。
 */
public class Special implements Serializable {

	private static final long serialVersionUID = 4522197683125181646L;

	private String id;
	private String subject; // 专题名称
	private long createTime;
	private String photoUrl; // 封面图片地址
	private boolean takePhoto; // 是否可以拍照参与

	public String getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * Returns the takePhoto flag, which is also false when the field was never filled.
	 */
	public boolean canTakePhoto() {
		return takePhoto;
	}
}
