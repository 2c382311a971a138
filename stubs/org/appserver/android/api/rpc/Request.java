/*
 * Replacement for the maker's RPC client library (not served by any registry): a call to one
 * backend service, with its attributes. PCService sends it as JSON over plain HTTP.
 */
package org.appserver.android.api.rpc;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

	final String service;
	final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public Request(String service) {
		this.service = service;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}
}
