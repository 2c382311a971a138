/*
 * System message with an id, title, content, sender, type and time, fixed at construction and read
 * through getters.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 系统消息。
 */
public class SystemMessage implements Serializable {

	private static final long serialVersionUID = -1728968008411612601L;

	private String id;
	private String title;
	private String content;
	private String from;
	private String type;
	private long time;

	/**
	 * Creates a message that carries only its type; id, title, content and from stay null and time
	 * stays 0.
	 */
	public SystemMessage(String type) {
		this.type = type;
	}

	public SystemMessage(String id, String title, String content, String from, String type,
			long time) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.from = from;
		this.type = type;
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getFrom() {
		return from;
	}

	public String getType() {
		return type;
	}

	public long getTime() {
		return time;
	}
}
