/*
 * Replacement for the maker's RPC client library (not served by any registry). Wire format of
 * this project: POST http://ip:port/rpc/<service> with the JSON object
 * {"user": ..., "attributes": {...}}; the answer is a JSON object of string attributes.
 */
package org.appserver.android.api.rpc;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PCService {

	private static final Gson gson = new Gson();

	public static Response invoke(String ip, String port, Request request, String user) throws Exception {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("user", user);
		body.put("attributes", request.attributes);
		HttpURLConnection conn = (HttpURLConnection) new URL("http://" + ip + ":" + port + "/rpc/"
				+ request.service).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(gson.toJson(body).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
			try {
				Map<String, String> attributes = gson.fromJson(in, new TypeToken<Map<String, String>>() {}.getType());
				return attributes == null ? null : new Response(attributes);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
