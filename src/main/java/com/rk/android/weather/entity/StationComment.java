/*
 * Comment left on a station together with the reply to it, exposed through getters only; a comment
 * without a reply keeps replyContent null and replyTime 0 unless those fields are filled.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 站点评论及其回复。
 */
public class StationComment implements Serializable {

	private static final long serialVersionUID = 380182282105228569L;

	private String content;
	private long createTime;
	private String headPath; // 头像地址
	private String nickname;
	private String replyContent;
	private long replyTime;

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getHeadPath() {
		return headPath;
	}

	public String getNickname() {
		return nickname;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public long getReplyTime() {
		return replyTime;
	}
}
