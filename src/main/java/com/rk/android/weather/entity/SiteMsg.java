/*
 * Message about a nearby monitoring site, built empty and then filled through setters; mn has a
 * getter but no setter, so it keeps its default null unless it is filled some other way.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 身边站点推送的消息。
 */
public class SiteMsg implements Serializable {

	private static final long serialVersionUID = 1736119933375311966L;

	private String id;
	private String mn; // 站点编号
	private float aqi;
	private String content;
	/**
	 * Timestamp stored as a plain long; its unit and epoch are set by whoever fills it, not by
	 * this class.
	 */
	private long time;
	private String typeShb; // 消息类型

	public SiteMsg() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMn() {
		return mn;
	}

	public float getAqi() {
		return aqi;
	}

	public void setAqi(float aqi) {
		this.aqi = aqi;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTypeShb() {
		return typeShb;
	}

	public void setTypeShb(String typeShb) {
		this.typeShb = typeShb;
	}
}
