/*
 * Holds the real-scene page's topics, photo rows and total photo count, all fixed in the
 * constructor with no setters; count is passed in on its own, not computed from the rows.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 实景页数据：专题、照片行和照片总数。
 */
public class ShiKeEntity implements Serializable {

	private static final long serialVersionUID = -3577180182415452338L;

	private List<Special> specialList;
	private List<ShiKePhotoArray> photos;
	private int count;

	public ShiKeEntity(List<Special> specialList, List<ShiKePhotoArray> photos, int count) {
		this.specialList = specialList;
		this.photos = photos;
		this.count = count;
	}

	public List<Special> getSpecialList() {
		return specialList;
	}

	public List<ShiKePhotoArray> getPhotos() {
		return photos;
	}

	public int getCount() {
		return count;
	}
}
