/*
 * Replacement for the maker's photo library (not served by any registry): builds the address
 * of an uploaded image on the photo server that LoginUtil.init() sets.
 */
package com.rockontrol.env.util;

public class AppUtil {

	static String base;

	public static void init(String ip, String port) {
		base = "http://" + ip + ":" + port;
	}

	public static String getURL(String fileId) {
		return base + "/img/" + fileId;
	}

	public static String getURL(String fileId, int size) {
		return getURL(fileId) + "?size=" + size;
	}
}
