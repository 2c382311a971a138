/*
 * Replacement for the maker's RPC client library (not served by any registry): the attributes
 * that the backend answered ("message", "data").
 */
package org.appserver.android.api.rpc;

import java.util.Map;

public class Response {

	private final Map<String, String> attributes;

	Response(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}
}
