/*
 * Replacement for the maker's photo library (not served by any registry): uploads the file named
 * by "_f_p" (a photo) or "_f_a" (an avatar, with an optional "oldFileId") to the photo server
 * that AppUtil holds, as POST /upload?kind=..&oldFileId=.. with the bytes as body. Returns the
 * new file id, or "error".
 */
package com.rockontrol.env.clt;

import com.rockontrol.env.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class WebUpload {

	public static String img(HashMap<String, String> params) {
		String kind = params.containsKey("_f_a") ? "_f_a" : "_f_p";
		String path = params.get(kind);
		String old = params.get("oldFileId");
		try {
			URL url = new URL(AppUtil.getURL("").replace("/img/", "/upload") + "?kind=" + kind
					+ (old == null ? "" : "&oldFileId=" + URLEncoder.encode(old, "UTF-8")));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			try {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream out = conn.getOutputStream();
				InputStream in = new FileInputStream(new File(path));
				copy(in, out);
				in.close();
				out.close();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "error";
				}
				ByteArrayOutputStream id = new ByteArrayOutputStream();
				InputStream answer = conn.getInputStream();
				copy(answer, id);
				answer.close();
				return id.toString("UTF-8").trim();
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return "error";
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
	}
}
