package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * Holds up to three photos. The two-argument constructor leaves photo3 null, so callers must check
 * getPhoto3.
 */
public class ShiKePhotoArray implements Serializable {

	private static final long serialVersionUID = 2580783504784657843L;

	private ShiKePhoto photo1;
	private ShiKePhoto photo2;
	private ShiKePhoto photo3;

	public ShiKePhotoArray(ShiKePhoto photo1, ShiKePhoto photo2,
			ShiKePhoto photo3) {
		super();
		this.photo1 = photo1;
		this.photo2 = photo2;
		this.photo3 = photo3;
	}

	public ShiKePhotoArray(ShiKePhoto photo1, ShiKePhoto photo2) {
		super();
		this.photo1 = photo1;
		this.photo2 = photo2;
	}

	public ShiKePhoto getPhoto1() {
		return photo1;
	}

	public void setPhoto1(ShiKePhoto photo1) {
		this.photo1 = photo1;
	}

	public ShiKePhoto getPhoto2() {
		return photo2;
	}

	public void setPhoto2(ShiKePhoto photo2) {
		this.photo2 = photo2;
	}

	public ShiKePhoto getPhoto3() {
		return photo3;
	}

	public void setPhoto3(ShiKePhoto photo3) {
		this.photo3 = photo3;
	}

}
