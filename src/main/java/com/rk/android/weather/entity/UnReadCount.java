package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * The no-argument constructor leaves every count at 0.
 */
public class UnReadCount implements Serializable {

	private static final long serialVersionUID = 5095134448866928797L;

	private int systemMessageCount;
	private int c;
	private int r;
	private int p;

	public UnReadCount() {
	}

	public UnReadCount(int systemMessageCount, int commentCount,
			int replyCount, int praiseCount) {
		super();
		this.systemMessageCount = systemMessageCount;
		this.c = commentCount;
		this.r = replyCount;
		this.p = praiseCount;
	}

	public int getSystemMessageCount() {
		return systemMessageCount;
	}

	public void setSystemMessageCount(int systemMessageCount) {
		this.systemMessageCount = systemMessageCount;
	}

	public int getCommentCount() {
		return c;
	}

	public void setCommentCount(int commentCount) {
		this.c = commentCount;
	}

	public int getReplyCount() {
		return r;
	}

	public void setReplyCount(int replyCount) {
		this.r = replyCount;
	}

	public int getPraiseCount() {
		return p;
	}

	public void setPraiseCount(int praiseCount) {
		this.p = praiseCount;
	}

	/**
	 * Plain int sum of the four counts, e.g. 2 + 3 + 0 + 1 = 6. It wraps around if the total
	 * passes Integer.MAX_VALUE.
	 */
	public int getTotalCount() {
		return systemMessageCount + c + r + p;
	}

}
