package com.rk.android.weather.entity;

import java.io.Serializable;

public class ReplyPojo implements Serializable {

	private static final long serialVersionUID = -8902156974235452208L;

	private String pid;

	private String cid;

	private String username;

	private String replyUsername;

	private String content;

	private String tmpuser;

	public ReplyPojo(String pid, String cid, String username,
			String replyUsername, String content, String photoUserName) {
		this.pid = pid;
		this.cid = cid;
		this.username = username;
		this.replyUsername = replyUsername;
		this.content = content;
		// The photoUserName argument is stored in tmpuser, which getPhotoUserName and
		// setPhotoUserName use.
		this.tmpuser = photoUserName;
	}

	public String getPhotoId() {
		return pid;
	}

	public void setPhotoId(String pid) {
		this.pid = pid;
	}

	public String getCommentId() {
		return cid;
	}

	public void setCommentId(String cid) {
		this.cid = cid;
	}

	/**
	 * The accessor names cross the fields: getReplyUserName reads username, while getUserName
	 * below reads replyUsername.
	 */
	public String getReplyUserName() {
		return username;
	}

	public void setReplyUserName(String username) {
		this.username = username;
	}

	public String getUserName() {
		return replyUsername;
	}

	public void setUserName(String replyUsername) {
		this.replyUsername = replyUsername;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhotoUserName() {
		return tmpuser;
	}

	public void setPhotoUserName(String tmpuser) {
		this.tmpuser = tmpuser;
	}

}
