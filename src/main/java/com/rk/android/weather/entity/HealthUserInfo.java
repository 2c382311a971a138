/*
 * Serializable profile for the health page, holding birthday, gender, height and the step lengths
 * for walking, fast running and slow running. All values are fixed in the constructor; birthday
 * and gender are free strings with no format checked here.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 健康页的个人信息：生日、性别、身高和步长。
 */
public class HealthUserInfo implements Serializable {

	private static final long serialVersionUID = -3756075266543551404L;

	/**
	 * Set through the constructor, but no getter exposes it.
	 */
	private String username;
	private String birthday;
	private String gender;
	/**
	 * Height and step lengths are floats with no unit or range checked here, so 0 or negative
	 * values pass through unchanged.
	 */
	private float height;
	private float walkStep; // 步行步长
	private float runFastStep; // 快跑步长
	private float runSlowStep; // 慢跑步长

	public HealthUserInfo(String username, String birthday, String gender, float height,
			float walkStep, float runFastStep, float runSlowStep) {
		this.username = username;
		this.birthday = birthday;
		this.gender = gender;
		this.height = height;
		this.walkStep = walkStep;
		this.runFastStep = runFastStep;
		this.runSlowStep = runSlowStep;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getGender() {
		return gender;
	}

	public float getHeight() {
		return height;
	}

	public float getWalkStep() {
		return walkStep;
	}

	public float getRunFastStep() {
		return runFastStep;
	}

	public float getRunSlowStep() {
		return runSlowStep;
	}
}
