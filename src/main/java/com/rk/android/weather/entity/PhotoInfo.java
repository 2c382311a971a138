/*
 * Serializable snapshot of a photo's file size and pixel width and height, fixed at construction.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 拍摄照片的文件大小和宽高。
 */
public class PhotoInfo implements Serializable {

	private static final long serialVersionUID = -3478722959345403535L;

	private long size;
	private int width;
	private int height;

	public PhotoInfo(long size, int width, int height) {
		this.size = size;
		this.width = width;
		this.height = height;
	}

	public long getSize() {
		return size;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
