/*
 * Serializable upload of a user's position: username, address text, city code and coordinates. Its
 * values are fixed in the constructor, which takes latitude before longitude, and it has no
 * accessors.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 上传用户当前位置。
 */
public class HealthLocationPojo implements Serializable {

	private static final long serialVersionUID = 4491823295422194631L;

	private String username;
	private String address;
	private String postId;
	private double latitude;
	private double longitude;

	public HealthLocationPojo(String username, String address, String postId, double latitude,
			double longitude) {
		this.username = username;
		this.address = address;
		this.postId = postId;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
