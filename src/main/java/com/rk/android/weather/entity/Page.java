/*
 * Serializable paging request of a page number and size, fixed at construction and with no
 * accessors.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 分页查询条件。
 */
public class Page implements Serializable {

	private static final long serialVersionUID = 4242256147551633491L;

	private int page;
	private int size;

	public Page(int page, int size) {
		this.page = page;
		this.size = size;
	}
}
