/*
 * Stand-in backend (see Backend): monitoring stations and health. Answers station_service (nearest,
 * around, related, favourites with push flags and times, base info), web_station_service (city
 * stations, desk devices), station_msg_service (site messages), station_comment_service1/2
 * (station comments), health_service (locations of the day and their readings) and
 * health_setting_service (reminder rules, on/off and times per user). Stations, their hourly and
 * weekly PM2.5, site messages and rules come from backend/stations.json; what users set is kept in
 * memory. Station hours and days are Beijing time.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

class Stations extends Service {

	private static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");
	private static final int COMMENT_PAGE = 10;

	private final JsonObject cities;
	private final List<JsonObject> stations = new ArrayList<JsonObject>();
	private final JsonArray messages;
	private final JsonArray rules;

	/** user -> favourite station mn -> relation type ("2" = 收藏) */
	private final Map<String, Map<String, String>> favourites = new HashMap<String, Map<String, String>>();
	/** user + " " + mn -> {push, pushTimes} */
	private final Map<String, JsonObject> pushes = new HashMap<String, JsonObject>();
	/** user name (or IMEI) -> last reported {latitude, longitude} */
	private final Map<String, double[]> reported = new HashMap<String, double[]>();
	/** desk mn -> {mn, address, latitude, longitude, city, username} */
	private final Map<String, JsonObject> desks = new LinkedHashMap<String, JsonObject>();
	/** station mn -> comments, newest first */
	private final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
	/** health locations {username, address, postId, latitude, longitude, time} in arrival order */
	private final List<JsonObject> locations = new ArrayList<JsonObject>();
	/** user + " " + ruleId -> isPush (0 on, 1 off) */
	private final Map<String, Integer> rulePush = new HashMap<String, Integer>();
	/** user + " " + ruleId -> reminder times [{s, t}] */
	private final Map<String, JsonArray> ruleTimes = new HashMap<String, JsonArray>();

	Stations(Backend backend) {
		super(backend);
		JsonObject data = Backend.data("stations");
		cities = data.getAsJsonObject("cities");
		for (JsonElement station : data.getAsJsonArray("stations")) {
			stations.add(station.getAsJsonObject());
		}
		messages = data.getAsJsonArray("messages");
		rules = data.getAsJsonArray("rules");
	}

	@Override
	synchronized Object call(Call call) throws Exception {
		String user = call.get("username") != null && !call.get("username").isEmpty() ? call.get("username") : call.user;
		switch (call.service + "." + call.rmi()) {
		case "station_service.getNearestSite": {
			double lat = call.getDouble("latitude", 0), lng = call.getDouble("longitude", 0);
			double[] last = reported.get(user);
			if (lat == 0 && lng == 0 && last != null) {
				lat = last[0];
				lng = last[1];
			}
			JsonObject nearest = near(lat, lng).get(0);
			return station(nearest, distance(nearest, lat, lng), user);
		}
		case "station_service.getSearchAroundStation": {
			double lat = call.getDouble("lat", 0), lng = call.getDouble("lng", 0), within = call.getDouble("distance", 10000);
			JsonArray list = new JsonArray();
			for (JsonObject s : near(lat, lng)) {
				if (distance(s, lat, lng) <= within) {
					list.add(station(s, distance(s, lat, lng), user));
				}
			}
			return list;
		}
		case "station_service.relatedStation": {
			// the other stations of the same city, nearest first (the chart has room for three)
			JsonObject s = find(call.get("mn"));
			JsonArray list = new JsonArray();
			for (JsonObject other : near(lat(s), lng(s))) {
				if (other != s && city(other).equals(city(s)) && list.size() < 3) {
					list.add(station(other, distance(other, lat(s), lng(s)), user));
				}
			}
			return list;
		}
		case "web_station_service.city_station": {
			String name = cityName(call.get("city_name"));
			JsonArray list = new JsonArray();
			for (JsonObject s : stations) {
				if (!name.isEmpty() && city(s).contains(name)) {
					list.add(station(s, null, user));
				}
			}
			return list;
		}
		case "station_service.stationBaseInfo":
			return baseInfo(call.getDouble("latitude", 0), call.getDouble("longitude", 0));
		case "station_service.reportLoaction":
			reported.put(call.get("username") != null ? call.get("username") : call.get("imei"),
					new double[] { call.getDouble("latitude", 0), call.getDouble("longitude", 0) });
			return null;
		case "station_service.addStation":
		case "station_service.removeStation": {
			Map<String, String> mine = favourites.computeIfAbsent(user, k -> new LinkedHashMap<String, String>());
			String[] mns = call.get("stationMns").split(",");
			for (String mn : mns) {
				find(mn.trim());
			}
			for (String mn : mns) {
				if (call.rmi().equals("addStation")) {
					mine.put(mn.trim(), call.get("type") == null ? "2" : call.get("type"));
				} else {
					mine.remove(mn.trim());
					pushes.remove(user + " " + mn.trim());
				}
			}
			return null;
		}
		case "station_service.getStation": {
			JsonArray list = new JsonArray();
			for (Map.Entry<String, String> fav : favourites.getOrDefault(user, new HashMap<String, String>()).entrySet()) {
				JsonObject s = station(find(fav.getKey()), null, user);
				s.addProperty("favType", fav.getValue());
				list.add(s);
			}
			for (JsonObject desk : desks.values()) {
				if (user.equals(desk.get("username").getAsString())) {
					// the user's desk devices are listed as type "4", managed by the user
					JsonObject s = new JsonObject();
					s.addProperty("mn", desk.get("mn").getAsString());
					s.addProperty("address", desk.get("address").getAsString());
					s.addProperty("latitude", desk.get("latitude").getAsString());
					s.addProperty("longitude", desk.get("longitude").getAsString());
					s.addProperty("type", "4");
					s.addProperty("favType", "1");
					list.add(s);
				}
			}
			return list;
		}
		case "station_service.getStationPushTimes":
			return station(find(call.get("mn")), null, user);
		case "station_service.updateStation": {
			find(call.get("stationMn"));
			JsonObject push = push(user, call.get("stationMn"));
			if (call.get("push") != null) {
				push.addProperty("push", "1".equals(call.get("push")));
			}
			if (call.get("pushTime") != null) {
				push.add("pushTimes", JsonParser.parseString(call.get("pushTime")).getAsJsonArray());
			}
			return null;
		}
		case "web_station_service.addDesk": {
			JsonObject desk = new JsonObject();
			for (String key : new String[] { "mn", "address", "city" }) {
				desk.addProperty(key, call.get(key) == null ? "" : call.get(key));
			}
			desk.addProperty("latitude", call.get("lat"));
			desk.addProperty("longitude", call.get("lng"));
			desk.addProperty("username", user);
			desks.put(call.get("mn"), desk);
			return null;
		}
		case "web_station_service.findDeskData":
			return desks.containsKey(call.get("mn")) ? deskData(desks.get(call.get("mn"))) : null;
		case "station_msg_service.side":
			return siteMsgs(call.get("mn"));
		case "station_comment_service1.save": {
			JsonObject comment = JsonParser.parseString(call.get("pojo")).getAsJsonObject();
			// the app's StationComment has no station field: the mn comes with the pojo or as attribute
			String mn = comment.has("mn") ? comment.get("mn").getAsString() : call.get("mn");
			find(mn);
			if (!comment.has("nickname")) {
				comment.addProperty("nickname", backend.accounts.nickname(call.user));
			}
			if (!comment.has("headPath")) {
				comment.addProperty("headPath", backend.accounts.head(call.user));
			}
			if (!comment.has("createTime") || comment.get("createTime").getAsLong() == 0) {
				comment.addProperty("createTime", System.currentTimeMillis());
			}
			comments.computeIfAbsent(mn, k -> new ArrayList<JsonObject>()).add(0, comment);
			return null;
		}
		case "station_comment_service2.find": {
			List<JsonObject> all = comments.getOrDefault(call.get("mn"), new ArrayList<JsonObject>());
			JsonArray page = new JsonArray();
			for (int i = (Math.max(call.getInt("num", 1), 1) - 1) * COMMENT_PAGE; i < all.size() && page.size() < COMMENT_PAGE; i++) {
				page.add(all.get(i));
			}
			return page;
		}
		case "health_service.location": {
			JsonObject location = JsonParser.parseString(call.get("pojo")).getAsJsonObject();
			if (!location.has("username")) {
				location.addProperty("username", call.user);
			}
			location.addProperty("time", System.currentTimeMillis());
			locations.add(location);
			return null;
		}
		case "health_service.day":
			return healthDay(user, call.get("day"));
		case "health_setting_service.rules": {
			JsonArray list = new JsonArray();
			for (JsonElement element : rules) {
				JsonObject rule = element.getAsJsonObject(), remind = new JsonObject();
				remind.addProperty("ruleId", rule.get("ruleId").getAsString());
				remind.addProperty("ruleName", rule.get("ruleName").getAsString());
				remind.addProperty("type", rule.get("type").getAsInt());
				remind.addProperty("isPush", isPush(user, rule));
				list.add(remind);
			}
			return list;
		}
		case "health_setting_service.isPush":
			rulePush.put(user + " " + rule(call.get("ruleId")).get("ruleId").getAsString(), call.getInt("isPush", 0));
			return null;
		case "health_setting_service.time": {
			JsonObject rule = rule(call.get("ruleId"));
			JsonArray times = ruleTimes.get(user + " " + call.get("ruleId"));
			return times != null ? times : rule.getAsJsonArray("times");
		}
		case "health_setting_service.update": {
			JsonObject pojo = JsonParser.parseString(call.get("pojo")).getAsJsonObject();
			String owner = pojo.has("username") ? pojo.get("username").getAsString() : call.user;
			String ruleId = rule(pojo.get("ruleId").getAsString()).get("ruleId").getAsString();
			ruleTimes.put(owner + " " + ruleId, pojo.has("time") ? pojo.getAsJsonArray("time") : new JsonArray());
			return null;
		}
		default:
			throw unknown(call);
		}
	}

	// ---- stations ----

	private JsonObject find(String mn) {
		for (JsonObject s : stations) {
			if (s.get("mn").getAsString().equals(mn)) {
				return s;
			}
		}
		throw new IllegalArgumentException("no station " + mn);
	}

	private static double lat(JsonObject s) {
		return s.get("latitude").getAsDouble();
	}

	private static double lng(JsonObject s) {
		return s.get("longitude").getAsDouble();
	}

	private static String city(JsonObject s) {
		return s.get("city").getAsString();
	}

	/** "北京市" as the locator names it -> "北京" as the data does */
	private static String cityName(String name) {
		name = name == null ? "" : name.trim();
		return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}

	/** metres between two coordinates (haversine) */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double distance(JsonObject s, double lat, double lng) {
		return distance(lat, lng, lat(s), lng(s));
	}

	/** all stations, nearest first */
	private List<JsonObject> near(double lat, double lng) {
		List<JsonObject> list = new ArrayList<JsonObject>(stations);
		list.sort(Comparator.comparingDouble(s -> distance(s, lat, lng)));
		return list;
	}

	private static Calendar now() {
		return Calendar.getInstance(ZONE, Locale.CHINA);
	}

	/** the PM2.5 of a station at an hour of the day */
	private static float pm25At(JsonObject s, int hour) {
		return s.getAsJsonArray("hourly").get(hour).getAsFloat();
	}

	/** the last 24 hourly values, the current hour first */
	private static float[] hourly(JsonObject s) {
		int hour = now().get(Calendar.HOUR_OF_DAY);
		float[] values = new float[24];
		for (int i = 0; i < 24; i++) {
			values[i] = pm25At(s, (hour - i + 24) % 24);
		}
		return values;
	}

	/** the daily means of the last 7 days, yesterday first ("weekly" is Monday..Sunday) */
	private static float[] daily(JsonObject s) {
		Calendar day = now();
		float[] values = new float[7];
		for (int i = 0; i < 7; i++) {
			day.add(Calendar.DATE, -1);
			values[i] = s.getAsJsonArray("weekly").get((day.get(Calendar.DAY_OF_WEEK) + 5) % 7).getAsFloat();
		}
		return values;
	}

	private float[] cityAverage(String city, boolean hourly) {
		float[] sum = new float[hourly ? 24 : 7];
		int n = 0;
		for (JsonObject s : stations) {
			if (city(s).equals(city) && s.get("ps").getAsString().isEmpty()) {
				float[] values = hourly ? hourly(s) : daily(s);
				for (int i = 0; i < sum.length; i++) {
					sum[i] += values[i];
				}
				n++;
			}
		}
		for (int i = 0; i < sum.length; i++) {
			sum[i] = round(sum[i] / Math.max(n, 1));
		}
		return sum;
	}

	private static float mean(float[] values) {
		float sum = 0;
		for (float v : values) {
			sum += v;
		}
		return round(sum / values.length);
	}

	private static float round(double v) {
		return Math.round(v * 10) / 10f;
	}

	/** AQI from PM2.5 alone (HJ 633 breakpoints) */
	static float aqi(float pm25) {
		float[] c = { 0, 35, 75, 115, 150, 250, 350, 500 };
		float[] i = { 0, 50, 100, 150, 200, 300, 400, 500 };
		for (int k = 1; k < c.length; k++) {
			if (pm25 <= c[k]) {
				return round(i[k - 1] + (i[k] - i[k - 1]) * (pm25 - c[k - 1]) / (c[k] - c[k - 1]));
			}
		}
		return 500;
	}

	/** the level words of the app's NearByStation/WeatherDeskRealData */
	static String level(float pm25) {
		return pm25 <= 35 ? "优" : pm25 <= 75 ? "良" : pm25 <= 115 ? "轻度污染" : pm25 <= 150 ? "中度污染"
				: pm25 <= 250 ? "重度污染" : pm25 <= 500 ? "严重污染" : "指数爆表";
	}

	/** a WeatherAirRealtimeCacheData */
	private static JsonObject reading(float pm25, float pm25Of24h) {
		JsonObject reading = new JsonObject();
		reading.addProperty("aqi", aqi(pm25));
		reading.addProperty("pm25", pm25);
		reading.addProperty("pm2_5", pm25);
		reading.addProperty("pm2_5_24h", pm25Of24h);
		return reading;
	}

	private static JsonArray series(float[] values, boolean hourly) {
		JsonArray list = new JsonArray();
		for (float v : values) {
			list.add(reading(v, hourly ? mean(values) : v));
		}
		return list;
	}

	private JsonObject push(String user, String mn) {
		return pushes.computeIfAbsent(user + " " + mn, k -> {
			JsonObject push = new JsonObject();
			push.addProperty("push", false);
			push.add("pushTimes", new JsonArray());
			return push;
		});
	}

	/** a WeatherStationInfo with its readings, the city's, and the user's favourite and push state */
	private JsonObject station(JsonObject s, Double metres, String user) {
		JsonObject info = new JsonObject();
		for (String key : new String[] { "id", "mn", "address", "latitude", "longitude", "type", "ps" }) {
			info.add(key, s.get(key));
		}
		if (metres != null) {
			info.addProperty("note", String.valueOf(Math.round(metres)));
		}
		float[] hours = hourly(s);
		info.add("data", reading(hours[0], mean(hours)));
		info.addProperty("pm25", hours[0]);
		info.addProperty("storePwd", 0);
		String mn = s.get("mn").getAsString();
		info.addProperty("fav", favourites.containsKey(user) && favourites.get(user).containsKey(mn));
		JsonObject push = pushes.get(user + " " + mn);
		info.addProperty("push", push != null && push.get("push").getAsBoolean());
		info.add("pushTimes", push != null ? push.get("pushTimes") : new JsonArray());
		JsonObject city = new JsonObject();
		city.addProperty("city_name", city(s));
		info.add("city", city);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
		format.setTimeZone(ZONE);
		info.addProperty("publishDate", format.format(now().getTime()));
		info.add("stationData24hours", series(hours, true));
		info.add("stationData7days", series(daily(s), false));
		info.add("cityData24hours", series(cityAverage(city(s), true), true));
		info.add("cityData7days", series(cityAverage(city(s), false), false));
		return info;
	}

	/** outdoor temperature of a city at an hour: lowest at 4 o'clock, highest at 16 */
	private float temperature(String city, int hour) {
		JsonArray range = cities.getAsJsonObject(city).getAsJsonArray("temp");
		float low = range.get(0).getAsFloat(), high = range.get(1).getAsFloat();
		return round(low + (high - low) * (1 - Math.cos(2 * Math.PI * (hour - 4) / 24)) / 2);
	}

	/** relative humidity of a city at an hour: highest before dawn */
	private int humidity(String city, int hour) {
		int base = cities.getAsJsonObject(city).get("humi").getAsInt();
		return (int) Math.round(base + 10 * Math.cos(2 * Math.PI * (hour - 4) / 24));
	}

	private double cityDistance(String city, double lat, double lng) {
		JsonObject c = cities.getAsJsonObject(city);
		return distance(lat, lng, c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble());
	}

	/** NearByStation: the nearest station's city and PM2.5 against the nearest other city's mean */
	private JsonObject baseInfo(double lat, double lng) {
		JsonObject s = near(lat, lng).get(0);
		String city = city(s), other = null;
		for (String name : cities.keySet()) {
			if (!name.equals(city) && (other == null || cityDistance(name, lat, lng) < cityDistance(other, lat, lng))) {
				other = name;
			}
		}
		int hour = now().get(Calendar.HOUR_OF_DAY);
		JsonObject info = new JsonObject();
		info.addProperty("builder", city);
		info.addProperty("pm25", pm25At(s, hour));
		info.addProperty("otherName", other);
		info.addProperty("otherPm25", cityAverage(other, true)[0]);
		info.addProperty("wd", String.valueOf(Math.round(temperature(city, hour))));
		info.addProperty("fl", cities.getAsJsonObject(city).get("fl").getAsString());
		info.addProperty("sd", humidity(city, hour) + "%");
		return info;
	}

	/** WeatherDeskRealData: indoor readings derived from the nearest station and the city's weather now */
	private JsonObject deskData(JsonObject desk) {
		double lat = desk.get("latitude").getAsDouble(), lng = desk.get("longitude").getAsDouble();
		JsonObject s = near(lat, lng).get(0);
		int hour = now().get(Calendar.HOUR_OF_DAY);
		boolean night = hour >= 22 || hour < 7;
		float pm25 = round(pm25At(s, hour) * 0.6);
		long time = System.currentTimeMillis();
		JsonObject data = new JsonObject();
		data.addProperty("id", 1 + new ArrayList<String>(desks.keySet()).indexOf(desk.get("mn").getAsString()));
		data.addProperty("mn", desk.get("mn").getAsString());
		data.addProperty("gatherTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time));
		data.addProperty("pm25", String.valueOf(pm25));
		data.addProperty("aqi", String.valueOf(aqi(pm25)));
		data.addProperty("temp", String.valueOf(round(20 + temperature(city(s), hour) * 0.2)));
		data.addProperty("humi", String.valueOf(humidity(city(s), hour) + 5));
		data.addProperty("hcho", night ? "0.06" : "0.03");
		data.addProperty("tvoc", night ? "0.45" : "0.25");
		data.addProperty("co2", night ? "950" : "560");
		data.addProperty("city", desk.get("city").getAsString().isEmpty() ? city(s) : desk.get("city").getAsString());
		data.addProperty("address", desk.get("address").getAsString());
		data.addProperty("aTime", time);
		data.addProperty("pm25LevelDesc", level(pm25));
		return data;
	}

	/** the station's messages, newest first; a message dated later than now is yesterday's */
	private JsonArray siteMsgs(String mn) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : messages) {
			JsonObject m = element.getAsJsonObject();
			if (!m.get("mn").getAsString().equals(mn)) {
				continue;
			}
			String[] hm = m.get("time").getAsString().split(":");
			Calendar time = now();
			time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
			time.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
			time.set(Calendar.SECOND, 0);
			time.set(Calendar.MILLISECOND, 0);
			if (time.after(now())) {
				time.add(Calendar.DATE, -1);
			}
			JsonObject msg = new JsonObject();
			msg.addProperty("id", m.get("id").getAsString());
			msg.addProperty("mn", mn);
			msg.addProperty("aqi", aqi(pm25At(find(mn), time.get(Calendar.HOUR_OF_DAY))));
			msg.addProperty("content", m.get("content").getAsString());
			msg.addProperty("time", time.getTimeInMillis());
			msg.addProperty("typeShb", m.get("typeShb").getAsString());
			list.add(msg);
		}
		list.sort(Comparator.comparingLong((JsonObject m) -> m.get("time").getAsLong()).reversed());
		JsonArray array = new JsonArray();
		list.forEach(array::add);
		return array;
	}

	// ---- health ----

	private JsonObject rule(String ruleId) {
		for (JsonElement element : rules) {
			if (element.getAsJsonObject().get("ruleId").getAsString().equals(ruleId)) {
				return element.getAsJsonObject();
			}
		}
		throw new IllegalArgumentException("no rule " + ruleId);
	}

	private int isPush(String user, JsonObject rule) {
		Integer set = rulePush.get(user + " " + rule.get("ruleId").getAsString());
		return set != null ? set : rule.get("isPush").getAsInt();
	}

	/**
	 * HealthData of a day (yyyyMMdd): per hour where the user uploaded a location that day, the
	 * PM2.5 of the station nearest to the last location of that hour; and per rule the user has on
	 * (isPush 0), the first location of the day whose PM2.5 falls in the rule's band.
	 */
	private JsonObject healthDay(String user, String day) {
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
		dayFormat.setTimeZone(ZONE);
		Map<Integer, Float> byHour = new TreeMap<Integer, Float>();
		JsonArray msg = new JsonArray();
		List<String> told = new ArrayList<String>();
		for (JsonObject location : locations) {
			long time = location.get("time").getAsLong();
			if (!user.equals(location.get("username").getAsString()) || !dayFormat.format(time).equals(day)) {
				continue;
			}
			Calendar at = now();
			at.setTimeInMillis(time);
			double lat = location.get("latitude").getAsDouble(), lng = location.get("longitude").getAsDouble();
			JsonObject s = near(lat, lng).get(0);
			float pm25 = pm25At(s, at.get(Calendar.HOUR_OF_DAY));
			byHour.put(at.get(Calendar.HOUR_OF_DAY), pm25);
			for (JsonElement element : rules) {
				JsonObject rule = element.getAsJsonObject();
				String id = rule.get("ruleId").getAsString();
				float min = rule.get("min").getAsFloat(), max = rule.get("max").getAsFloat();
				if (isPush(user, rule) == 0 && !told.contains(id) && pm25 <= max && (pm25 > min || min == 0)) {
					told.add(id);
					String address = location.has("address") && !location.get("address").isJsonNull()
							? location.get("address").getAsString() : city(s);
					JsonObject entity = new JsonObject();
					entity.addProperty("title", rule.get("ruleName").getAsString());
					entity.addProperty("description", rule.get("tip").getAsString().replace("{address}", address)
							.replace("{station}", s.get("address").getAsString())
							.replace("{pm25}", String.valueOf(Math.round(pm25))).replace("{level}", level(pm25)));
					entity.addProperty("time", time);
					msg.add(entity);
				}
			}
		}
		JsonArray track = new JsonArray();
		for (Map.Entry<Integer, Float> hour : byHour.entrySet()) {
			JsonObject point = new JsonObject();
			point.addProperty("pm25", hour.getValue());
			point.addProperty("hour", hour.getKey());
			track.add(point);
		}
		JsonObject data = new JsonObject();
		data.add("track", track);
		data.add("msg", msg);
		return data;
	}
}
