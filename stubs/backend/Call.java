/*
 * Stand-in backend (see Backend): one RPC call, its "rmi", the attributes the app set and the
 * user PCService sent it for (the user name when signed in, the IMEI otherwise).
 */
package backend;

import java.util.Map;

final class Call {

	final String service;
	final String user;
	final Map<String, String> attributes;

	Call(String service, String user, Map<String, String> attributes) {
		this.service = service;
		this.user = user;
		this.attributes = attributes;
	}

	String rmi() {
		return get("rmi");
	}

	String get(String key) {
		return attributes == null ? null : attributes.get(key);
	}

	int getInt(String key, int defaultValue) {
		String value = get(key);
		return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
	}

	double getDouble(String key, double defaultValue) {
		String value = get(key);
		return value == null || value.isEmpty() ? defaultValue : Double.parseDouble(value);
	}

	/** An attribute that holds a JSON object ("pojo", "page", "cnd"). */
	<T> T pojo(String key, Class<T> type) {
		String value = get(key);
		return value == null ? null : Backend.gson.fromJson(value, type);
	}
}
