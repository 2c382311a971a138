/*
 * Mutable serializable bundle of photo data submitted when a photo post is saved. It holds topic
 * id, file path and file id, pixel dimensions, file size, coordinates, creation time, location
 * text, terminal, environment and weather text, username and description. Every field has a getter
 * and a setter, and the no-argument constructor leaves all of them at defaults (null strings, zero
 * numbers). Callers therefore fill it one field at a time, and nothing here checks that required
 * values were set.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 保存实景时提交的照片信息。
 */
public class PicInfo implements Serializable {

	private static final long serialVersionUID = -1736654043863180548L;

	private String sid; // 专题ID
	private String filePath;
	private String fileId;
	private int w;
	private int h;
	private long fileSize;
	private double x; // 纬度
	private double y; // 经度
	private long createTime;
	private String location;
	private String terminal; // 终端IMEI
	private String env; // 环境信息
	private String weather; // 天气信息
	private String username;
	private String des; // 描述

	public PicInfo() {
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getEnv() {
		return env;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
