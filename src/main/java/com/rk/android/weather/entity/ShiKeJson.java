package com.rk.android.weather.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a list of Special items and a list of photos as passed. Neither is checked, so either may
 * be null.
 */
public class ShiKeJson implements Serializable {

	private static final long serialVersionUID = 5756150378814105024L;

	private List<Special> specialList;

	private List<ShiKePhoto> picList;

	public ShiKeJson(List<Special> specialList, List<ShiKePhoto> picList) {
		this.specialList = specialList;
		this.picList = picList;
	}

	public List<Special> getSpecialList() {
		return specialList;
	}

	public void setSpecialList(List<Special> specialList) {
		this.specialList = specialList;
	}

	public List<ShiKePhoto> getPicList() {
		return picList;
	}

	public void setPicList(List<ShiKePhoto> picList) {
		this.picList = picList;
	}

}
