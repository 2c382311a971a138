/*
 * Stand-in for the app's backend (the maker's servers cannot be had). Plain Java HTTP server on
 * loopback:
 *   POST /rpc/<service>   {"user": .., "attributes": {..}} -> {"message": "1"|"0", "data": ..}
 *                         (the wire format of stubs/org/appserver/android/api/rpc/PCService)
 *   POST /upload?kind=..  photo or avatar bytes -> new file id (stubs/com/rockontrol/env/clt/WebUpload)
 *   GET  /img/<id>        an uploaded image, or one of backend/img/ (AppUtil.getURL)
 *   GET  /files/<kind>/<name>  the pages the app opens by URL and the APK download, from backend/files/
 * What the app sends is kept in memory; what only the real backend has comes from the data files
 * backend/*.json. Start: Backend.main (port from -Dbackend.port, default 18080, the port that
 * service.properties names).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class Backend {

	public static final int DEFAULT_PORT = 18080;

	static final Gson gson = new Gson();

	private final HttpServer server;
	private final Map<String, Service> services = new HashMap<String, Service>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

	final Accounts accounts = new Accounts(this);

	public static void main(String[] args) throws IOException {
		Backend backend = start(Integer.getInteger("backend.port", DEFAULT_PORT));
		System.out.println("backend on 127.0.0.1:" + backend.getPort());
	}

	public static Backend start(int port) throws IOException {
		return new Backend(port);
	}

	private Backend(int port) throws IOException {
		Servers servers = new Servers(this);
		services.put("server_service", servers);
		services.put("login_service", accounts);
		services.put("regist_service", accounts);
		services.put("user_service", accounts);
		services.put("user_data_service", accounts);
		services.put("problem_service", accounts);
		services.put("error_service", accounts);
		Photos photos = new Photos(this);
		for (String name : new String[] { "read_service", "pic_service", "pic_opt_service",
				"personal_service", "special_service", "hot_photo_service" }) {
			services.put(name, photos);
		}
		Contents contents = new Contents(this);
		for (String name : new String[] { "weather_service", "life_service", "message_service",
				"ad_service", "life_ad_service", "web_service", "aqi_map_service" }) {
			services.put(name, contents);
		}
		Stations stations = new Stations(this);
		for (String name : new String[] { "station_service", "web_station_service", "station_msg_service",
				"station_comment_service1", "station_comment_service2", "health_service",
				"health_setting_service" }) {
			services.put(name, stations);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/rpc/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				rpc(exchange);
			}
		});
		server.createContext("/upload", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				upload(exchange);
			}
		});
		server.createContext("/img/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String id = exchange.getRequestURI().getPath().substring("/img/".length());
				byte[] image = images.get(id);
				answer(exchange, image != null ? image : resource("img/" + id + ".png"), "image/png");
			}
		});
		server.createContext("/files/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String[] parts = exchange.getRequestURI().getPath().split("/");
				// /files/<kind>/<name>: a page of that kind, or the named file
				String kind = parts.length > 2 ? parts[2] : "";
				byte[] file = resource("files/" + kind + ".html");
				answer(exchange, file != null ? file : resource("files/" + kind),
						file != null ? "text/html; charset=UTF-8" : "application/octet-stream");
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** A new id for a stored record or file. */
	String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	boolean hasImage(String id) {
		return images.containsKey(id);
	}

	/** A data file backend/<name>.json of the stand-in. */
	static JsonObject data(String name) {
		InputStream in = Backend.class.getResourceAsStream(name + ".json");
		try {
			return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = Backend.class.getResourceAsStream(name);
		return in == null ? null : read(in);
	}

	private void rpc(HttpExchange exchange) throws IOException {
		String service = exchange.getRequestURI().getPath().substring("/rpc/".length());
		Map<String, Object> body = gson.fromJson(new String(read(exchange.getRequestBody()), "UTF-8"),
				new TypeToken<Map<String, Object>>() {}.getType());
		@SuppressWarnings("unchecked")
		Map<String, String> attributes = (Map<String, String>) body.get("attributes");
		Call call = new Call(service, (String) body.get("user"), attributes);
		Map<String, String> response = new HashMap<String, String>();
		Service handler = services.get(service);
		try {
			if (handler == null) {
				throw new IllegalArgumentException("no service " + service);
			}
			Object data = handler.call(call);
			response.put("message", "1");
			if (data != null) {
				response.put("data", data instanceof String ? (String) data : gson.toJson(data));
			}
		} catch (Exception e) {
			response.put("message", "0");
			response.put("data", e.getMessage());
		}
		answer(exchange, gson.toJson(response).getBytes("UTF-8"), "application/json; charset=UTF-8");
	}

	private void upload(HttpExchange exchange) throws IOException {
		byte[] file = read(exchange.getRequestBody());
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		String id = null;
		if (file.length > 0 && ("_f_p".equals(query.get("kind")) || "_f_a".equals(query.get("kind")))) {
			id = newId();
			images.put(id, file);
			if (query.get("oldFileId") != null) {
				images.remove(query.get("oldFileId"));
			}
		}
		answer(exchange, (id == null ? "error" : id).getBytes("UTF-8"), "text/plain; charset=UTF-8");
	}

	private static void answer(HttpExchange exchange, byte[] body, String type) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
