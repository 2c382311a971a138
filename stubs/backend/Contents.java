/*
 * Stand-in backend (see Backend): the content services. weather_service answers a city's Weather
 * (search_mobile), its notification summary (search_notifi_mobile) and the national AQI ranking
 * (search_rank), all computed from the city's record in backend/contents.json, the date and the
 * hour: the forecast days, sunrise and sunset, hourly temperatures and pollutant values, life
 * indexes and monitoring sites derive deterministically from them. life_service (articles),
 * message_service (system messages), ad_service / life_ad_service (ads), web_service (version
 * check) and aqi_map_service (cities around a map point) filter and page the data file's lists.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Contents extends Service {

	/** ChartView codes in the order ChartPanel and ShowKqzsActivity index them. */
	private static final String[] CODES = { "aqi", "so2", "no2", "pm10", "pm25", "co", "o3" };
	/** Where each code's value sits in a city record (see "cityFields" in the data file). */
	private static final int[] FIELDS = { 11, 15, 14, 13, 12, 16, 17 };
	private static final String[] DIRECTIONS = { "北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风" };
	private static final String[] FORCES = { "微风", "3-4级", "4-5级", "5-6级" };
	/** TqYuBao key, TqView key, index name; levels() returns the levels in this order. */
	private static final String[][] INDEXES = { { "clothes", "clothes", "穿衣指数" },
			{ "wash_car", "washCar", "洗车指数" }, { "beauty", "beauty", "化妆指数" },
			{ "sports", "sports", "运动指数" }, { "cold", "cold", "感冒指数" },
			{ "travel", "travel", "旅游指数" }, { "uv", "zwx", "紫外线指数" },
			{ "glass", "glass", "太阳镜指数" }, { "comfort", "comfort", "舒适度指数" } };

	private final JsonObject data = Backend.data("contents");
	private final Map<String, City> cities = new LinkedHashMap<String, City>();

	private static final class City {
		String postId, name, province, weather, windDirection, windForce;
		double lng, lat;
		int temp, tempMax, tempMin, humidity;
		double[] air = new double[CODES.length];
	}

	/** One forecast day. */
	private static final class Day {
		String day, night, directionDay, directionNight, forceDay, forceNight;
		int max, min, humidity;
		LocalDate date;
	}

	private static final class PageQuery {
		int page;
		int size;
	}

	private static final class LifeQuery {
		String messageType;
		String flag;
	}

	private static final class MessageQuery {
		String type;
	}

	Contents(Backend backend) {
		super(backend);
		for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("cities").entrySet()) {
			JsonArray r = entry.getValue().getAsJsonArray();
			City c = new City();
			c.postId = entry.getKey();
			c.name = r.get(0).getAsString();
			c.province = r.get(1).getAsString();
			c.lng = r.get(2).getAsDouble();
			c.lat = r.get(3).getAsDouble();
			c.weather = r.get(4).getAsString();
			c.temp = r.get(5).getAsInt();
			c.tempMax = r.get(6).getAsInt();
			c.tempMin = r.get(7).getAsInt();
			c.humidity = r.get(8).getAsInt();
			c.windDirection = r.get(9).getAsString();
			c.windForce = r.get(10).getAsString();
			for (int i = 0; i < CODES.length; i++) {
				c.air[i] = r.get(FIELDS[i]).getAsDouble();
			}
			cities.put(c.postId, c);
		}
	}

	@Override
	Object call(Call call) {
		switch (call.service + "." + call.rmi()) {
		case "weather_service.search_mobile":
			return weather(city(call.get("postID")));
		case "weather_service.search_notifi_mobile":
			return notification(city(call.get("postID")));
		case "weather_service.search_rank":
			return rank(call.get("order"), call.getInt("page", 1), call.getInt("_rows", 20));
		case "life_service.findAllByContitions":
			return lives(call.pojo("pojo", LifeQuery.class), call.pojo("page", PageQuery.class));
		case "life_service.findById":
			for (JsonElement life : data.getAsJsonArray("lives")) {
				if (life.getAsJsonObject().get("id").getAsString().equals(call.get("id"))) {
					return life(life.getAsJsonObject());
				}
			}
			return null;
		case "message_service.findAllByContitions":
			return messages(call.pojo("pojo", MessageQuery.class), call.pojo("page", PageQuery.class));
		case "ad_service.home":
			return ads("home");
		case "life_ad_service.side":
			return ads("side");
		case "web_service.checkVersion":
			return version(call.get("packageName"), call.getInt("versionCode", -1));
		case "aqi_map_service.getAroundSites":
			return around(call.getDouble("level", 10), call.getDouble("lat", 0), call.getDouble("lng", 0));
		default:
			throw unknown(call);
		}
	}

	private City city(String postId) {
		City c = postId == null ? null : cities.get(postId);
		if (c == null) {
			throw new IllegalArgumentException("no city " + postId);
		}
		return c;
	}

	// ---- weather ----

	private JsonObject weather(City c) {
		LocalDateTime now = LocalDateTime.now();
		Day[] days = new Day[7];
		for (int i = 0; i < days.length; i++) {
			days[i] = day(c, now.toLocalDate(), i);
		}
		JsonObject aqiView = new JsonObject();
		for (String code : new String[] { "aqi", "pm25", "pm10", "no2", "so2", "co", "o3" }) {
			aqiView.addProperty(code, air(c, code));
		}
		aqiView.addProperty("quality", quality(air(c, "aqi")));
		aqiView.addProperty("ranking", ranked().indexOf(c));

		JsonObject tqView = new JsonObject();
		tqView.addProperty("shiDu", c.humidity + "%");
		tqView.addProperty("temp", c.temp);
		tqView.addProperty("weather", c.weather);
		tqView.addProperty("fengXiang", c.windDirection);
		tqView.addProperty("fengLi", c.windForce);
		tqView.addProperty("tempMax", days[0].max);
		tqView.addProperty("tempMin", days[0].min);
		tqView.addProperty("weatherDay", days[0].day);
		tqView.addProperty("weatherNight", days[0].night);
		String[] today = levels(days[0], days[1], air(c, "aqi"));
		for (int i = 0; i < INDEXES.length; i++) {
			tqView.addProperty(INDEXES[i][1], INDEXES[i][2] + ":" + today[i]);
		}
		JsonArray yuBaos = new JsonArray();
		for (int i = 0; i < 6; i++) {
			yuBaos.add(yuBao(c, days[i], days[i + 1]));
		}
		tqView.add("tqYuBaos", yuBaos);
		int hour = now.getHour();
		tqView.addProperty("lastUpdateTime", hour >= 18 || hour < 8 ? "18:00" : hour >= 11 ? "11:00" : "08:00");

		// ChartView: key i is the hour i + 1 hours before now (the labels ChartPanel draws); key 0
		// is the latest hour, the current reading
		JsonArray charts = new JsonArray();
		LocalDateTime latest = now.truncatedTo(ChronoUnit.HOURS).minusHours(1);
		for (int i = 0; i < CODES.length; i++) {
			JsonObject values = new JsonObject();
			double current = factor(c, CODES[i], latest);
			for (int key = 0; key < 24; key++) {
				values.addProperty(String.valueOf(key),
						(int) Math.ceil(c.air[i] * factor(c, CODES[i], latest.minusHours(key)) / current));
			}
			JsonObject chart = new JsonObject();
			chart.addProperty("code", CODES[i]);
			chart.add("valueMap", values);
			charts.add(chart);
		}

		// today's temperature hour by hour (00:00 to 23:00): lowest at 04:00, highest at 16:00
		JsonArray hourTqs = new JsonArray();
		for (int h = 0; h < 24; h++) {
			JsonObject hourTq = new JsonObject();
			hourTq.addProperty("temp", Math.round(days[0].min
					+ (days[0].max - days[0].min) * (1 - Math.cos(2 * Math.PI * (h - 4) / 24)) / 2));
			hourTq.addProperty("weather", h >= 7 && h < 18 ? days[0].day : days[0].night);
			hourTqs.add(hourTq);
		}

		JsonObject weather = new JsonObject();
		weather.add("aqiView", aqiView);
		weather.add("tqView", tqView);
		weather.add("charts", charts);
		weather.add("hourTqs", hourTqs);
		weather.add("tables", sites(c));
		return weather;
	}

	/** The city's monitoring sites (ValueRank), each reading a fixed share of the city's values. */
	private JsonArray sites(City c) {
		List<String> names = new ArrayList<String>();
		JsonArray named = data.getAsJsonObject("sites").getAsJsonArray(c.postId);
		for (JsonElement name : named != null ? named : data.getAsJsonArray("siteSuffixes")) {
			names.add(named != null ? name.getAsString() : c.name + name.getAsString());
		}
		JsonArray sites = new JsonArray();
		for (int i = 0; i < names.size(); i++) {
			String mn = c.postId + String.format("%02d", i + 1);
			double share = 0.75 + 0.5 * random(mn);
			JsonObject site = new JsonObject();
			site.addProperty("mn", mn);
			site.addProperty("Address", names.get(i));
			site.addProperty("aqi", Math.round(air(c, "aqi") * share));
			site.addProperty("pm2_5", Math.round(air(c, "pm25") * share));
			site.addProperty("pm10", Math.round(air(c, "pm10") * share));
			site.addProperty("co", Math.round(air(c, "co") * share * 10) / 10.0);
			site.addProperty("no2", Math.round(air(c, "no2") * share));
			site.addProperty("so2", Math.round(air(c, "so2") * share));
			site.addProperty("o3", Math.round(air(c, "o3") * share));
			sites.add(site);
		}
		return sites;
	}

	/** Day offset days from today: today as the record says, later days derived from it and the date. */
	private static Day day(City c, LocalDate today, int offset) {
		Day d = new Day();
		d.date = today.plusDays(offset);
		String key = c.postId + d.date;
		if (offset == 0) {
			d.day = c.weather;
			d.max = c.tempMax;
			d.min = c.tempMin;
			d.humidity = c.humidity;
			d.directionDay = c.windDirection;
			d.forceDay = c.windForce;
		} else {
			d.max = c.tempMax + (int) Math.round((random(key + "max") - 0.5) * 6);
			d.min = c.tempMin + (int) Math.round((random(key + "min") - 0.5) * 6);
			d.day = kind(c, d.max - 2, random(key + "day"));
			if (wet(d.day)) {
				d.max -= 2;
			}
			d.min = Math.min(d.min, d.max - 2);
			d.humidity = wet(d.day) ? Math.max(c.humidity, 80)
					: Math.max(10, Math.min(95, c.humidity + (int) Math.round((random(key + "hum") - 0.5) * 20)));
			d.directionDay = random(key + "dir") < 0.5 ? c.windDirection
					: DIRECTIONS[(int) (random(key + "dir2") * DIRECTIONS.length)];
			d.forceDay = random(key + "force") < 0.6 ? c.windForce
					: FORCES[Math.min(force(c.windForce) + 1, FORCES.length - 1)];
		}
		d.night = random(key + "night") < 0.6 ? d.day : neighbour(d.day);
		d.directionNight = random(key + "dirNight") < 0.7 ? d.directionDay
				: DIRECTIONS[(int) (random(key + "dirNight2") * DIRECTIONS.length)];
		d.forceNight = random(key + "forceNight") < 0.7 ? d.forceDay : FORCES[Math.max(force(d.forceDay) - 1, 0)];
		return d;
	}

	/**
	 * A weather kind the app's table knows (WeatherTables.CONDITIONS); humid cities see more
	 * precipitation, its kind by the high of a wet day (max).
	 */
	private static String kind(City c, int max, double r) {
		double wet = c.humidity / 200.0;
		if (r < wet) {
			double s = r / wet;
			if (max <= 0) {
				return s < 0.5 ? "小雪" : s < 0.8 ? "阵雪" : "中雪";
			} else if (max <= 4) {
				return s < 0.5 ? "雨夹雪" : "小雪";
			} else if (max >= 25) {
				return s < 0.4 ? "雷阵雨" : s < 0.7 ? "阵雨" : "中雨";
			}
			return s < 0.5 ? "小雨" : s < 0.8 ? "阵雨" : "中雨";
		}
		double q = (r - wet) / (1 - wet);
		if (c.weather.contains("霾") && q < 0.4) {
			return "霾";
		}
		return q < 0.4 ? "晴" : q < 0.75 ? "多云" : "阴";
	}

	private static String neighbour(String weather) {
		switch (weather) {
		case "晴":
			return "多云";
		case "多云":
			return "晴";
		case "阴":
			return "多云";
		default:
			return "阴";
		}
	}

	private static boolean wet(String weather) {
		return weather.contains("雨") || weather.contains("雪");
	}

	private static int force(String force) {
		for (int i = 0; i < FORCES.length; i++) {
			if (FORCES[i].equals(force)) {
				return i;
			}
		}
		return 0;
	}

	private JsonObject yuBao(City c, Day d, Day next) {
		JsonObject yuBao = new JsonObject();
		yuBao.addProperty("day_weather", d.day);
		yuBao.addProperty("night_weather", d.night);
		yuBao.addProperty("day_WD", d.max);
		yuBao.addProperty("night_WD", d.min);
		yuBao.addProperty("day_FX", d.directionDay);
		yuBao.addProperty("night_FX", d.directionNight);
		yuBao.addProperty("day_FL", d.forceDay);
		yuBao.addProperty("night_FL", d.forceNight);
		String[] levels = levels(d, next, air(c, "aqi"));
		JsonObject texts = data.getAsJsonObject("indexTexts");
		for (int i = 0; i < INDEXES.length; i++) {
			yuBao.addProperty(INDEXES[i][0], INDEXES[i][2] + ":" + levels[i]);
			yuBao.addProperty(INDEXES[i][0] + "_desc",
					texts.getAsJsonObject(INDEXES[i][2]).get(levels[i]).getAsString());
		}
		String[] sun = sun(c, d.date);
		yuBao.addProperty("sun_begin", sun[0]);
		yuBao.addProperty("sun_end", sun[1]);
		return yuBao;
	}

	/** The life index levels of a day, in INDEXES order (the texts the detail page's faces test). */
	private static String[] levels(Day d, Day next, double aqi) {
		double avg = (d.max + d.min) / 2.0;
		int spread = d.max - d.min;
		boolean wet = wet(d.day) || wet(d.night);
		boolean windy = force(d.forceDay) >= 2;
		String uv = wet || d.day.equals("阴") || d.day.contains("霾") || d.day.contains("雾") ? "最弱"
				: d.day.equals("晴") ? (d.max >= 28 ? "很强" : d.max >= 18 ? "强" : "中等")
				: d.day.equals("多云") && d.max >= 25 ? "中等" : "弱";
		return new String[] {
				avg >= 29 ? "炎热" : avg >= 25 ? "热" : avg >= 20 ? "舒适" : avg >= 15 ? "较舒适"
						: avg >= 7 ? "较冷" : avg >= -3 ? "冷" : "寒冷",
				wet ? "不宜" : wet(next.day) ? "较不宜" : windy || d.day.contains("霾") ? "较适宜" : "适宜",
				d.min < -5 ? "防龟裂" : uv.contains("强") ? "防晒" : d.humidity >= 70 && avg >= 20 ? "去油" : "保湿",
				wet || aqi > 150 ? "较不宜" : avg < 0 || avg > 30 || aqi > 100 || windy ? "较适宜" : "适宜",
				d.min <= -5 || spread >= 12 ? "易发" : d.min <= 5 || spread >= 8 ? "较易发" : "少发",
				wet || aqi > 150 ? "较不宜" : avg < 0 || avg > 32 || aqi > 100 ? "一般" : avg < 10 ? "较适宜" : "适宜",
				uv,
				uv.contains("强") ? "必要" : uv.equals("中等") ? "需要" : "不需要",
				avg < -5 ? "很不舒适" : avg < 8 || avg > 30 ? "较不舒适" : avg >= 15 && avg <= 25 && !wet ? "舒适" : "较舒适" };
	}

	/** Sunrise and sunset (Beijing time, HH:mm) at the city on the date. */
	private static String[] sun(City c, LocalDate date) {
		int n = date.getDayOfYear();
		double declination = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + n) / 365);
		double b = 2 * Math.PI * (n - 81) / 364;
		double equation = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
		double lat = Math.toRadians(c.lat);
		double cos = (Math.sin(Math.toRadians(-0.833)) - Math.sin(lat) * Math.sin(declination))
				/ (Math.cos(lat) * Math.cos(declination));
		double halfDay = 4 * Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
		double noon = 720 - 4 * (c.lng - 120) - equation;
		return new String[] { clock(noon - halfDay), clock(noon + halfDay) };
	}

	private static String clock(double minutes) {
		int m = (int) Math.round(minutes);
		return String.format("%02d:%02d", m / 60, m % 60);
	}

	/** Relative level of a pollutant at an hour: a daily cycle (O3 peaks in the afternoon) plus noise. */
	private static double factor(City c, String code, LocalDateTime hour) {
		int peak = code.equals("o3") ? 15 : 21;
		return 1 + 0.25 * Math.cos(2 * Math.PI * (hour.getHour() - peak) / 24)
				+ 0.16 * (random(c.postId + code + hour) - 0.5);
	}

	private static double air(City c, String code) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i].equals(code)) {
				return c.air[i];
			}
		}
		throw new IllegalArgumentException(code);
	}

	private static String quality(double aqi) {
		return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染"
				: aqi <= 300 ? "重度污染" : "严重污染";
	}

	/** A fixed number in [0, 1) for the key. */
	private static double random(String key) {
		int h = key.hashCode();
		h ^= h >>> 16;
		h *= 0x45d9f3b;
		h ^= h >>> 16;
		h *= 0x45d9f3b;
		h ^= h >>> 16;
		return (h & 0x7fffffff) / 2147483648.0;
	}

	private JsonObject notification(City c) {
		JsonObject n = new JsonObject();
		n.addProperty("postId", c.postId);
		n.addProperty("aqi", air(c, "aqi"));
		n.addProperty("weather", c.weather);
		n.addProperty("temp", c.temp);
		n.addProperty("maxTemp", c.tempMax);
		n.addProperty("minTemp", c.tempMin);
		n.addProperty("cityName", c.name);
		return n;
	}

	/** Cities by AQI, cleanest first: the national ranking (AqiView.ranking, RankView.ranking count from 0). */
	private List<City> ranked() {
		List<City> list = new ArrayList<City>(cities.values());
		list.sort(Comparator.comparingDouble((City x) -> x.air[0]).thenComparing(x -> x.postId));
		return list;
	}

	/** RankView[] page (from 1) of rows; order "2" lists the most polluted first, any other cleanest first. */
	private JsonArray rank(String order, int page, int rows) {
		List<City> ranked = ranked();
		List<City> list = new ArrayList<City>(ranked);
		if ("2".equals(order)) {
			Collections.reverse(list);
		}
		JsonArray views = new JsonArray();
		for (City c : page(list, page, rows)) {
			JsonObject view = new JsonObject();
			view.addProperty("city", c.name);
			view.addProperty("quality", quality(air(c, "aqi")));
			view.addProperty("aqi", air(c, "aqi"));
			view.addProperty("ranking", ranked.indexOf(c));
			views.add(view);
		}
		return views;
	}

	/** MapAqi[] of the cities within the view of a map zoom level, nearest first. */
	private JsonArray around(double level, double lat, double lng) {
		// FenBuView reloads only when the zoom crosses a band (up to 6, (6,7] ... (9,10], over 10),
		// so the radius covers the widest view in the band: at zoom z a screen spans about
		// 2^(18 - z) m per pixel; up to 6 shows the whole country
		int band = (int) Math.min(Math.ceil(level), 11);
		double radius = level <= 6 ? Double.MAX_VALUE : 0.6 * Math.pow(2, 18 - (band - 1));
		List<City> near = new ArrayList<City>();
		for (City c : cities.values()) {
			if (distance(lat, lng, c.lat, c.lng) <= radius) {
				near.add(c);
			}
		}
		near.sort(Comparator.comparingDouble((City c) -> distance(lat, lng, c.lat, c.lng)));
		JsonArray sites = new JsonArray();
		for (City c : near) {
			JsonObject site = new JsonObject();
			site.addProperty("postId", c.postId);
			site.addProperty("cityName", c.name);
			site.addProperty("province", c.province);
			site.addProperty("pm25", air(c, "pm25"));
			site.addProperty("latitude", c.lat);
			site.addProperty("longitude", c.lng);
			sites.add(site);
		}
		return sites;
	}

	/** Great-circle distance in km. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	// ---- articles, messages, ads, version ----

	private String base() {
		return "http://127.0.0.1:" + backend.getPort();
	}

	/** DiscoveryLife[] of the matching articles, newest first, page (from 1) of size. */
	private JsonArray lives(LifeQuery query, PageQuery page) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : data.getAsJsonArray("lives")) {
			JsonObject life = element.getAsJsonObject();
			if ((query == null || query.flag == null || query.flag.equals(life.get("flag").getAsString()))
					&& (query == null || query.messageType == null
							|| query.messageType.equals(life.get("type").getAsString()))) {
				list.add(life);
			}
		}
		list.sort(Comparator.comparingLong((JsonObject x) -> time(x)).reversed());
		JsonArray lives = new JsonArray();
		for (JsonObject life : page(list, page == null ? 1 : page.page, page == null ? 10 : page.size)) {
			lives.add(life(life));
		}
		return lives;
	}

	private JsonObject life(JsonObject life) {
		JsonObject l = new JsonObject();
		l.addProperty("id", life.get("id").getAsString());
		l.addProperty("messageType", life.get("type").getAsString());
		l.addProperty("messageTypeName", life.get("typeName").getAsString());
		l.addProperty("messageTypeColor", life.get("color").getAsInt());
		l.addProperty("contentTitle", life.get("title").getAsString());
		l.addProperty("remark", life.get("remark").getAsString());
		l.addProperty("imageUrl", base() + "/img/" + life.get("img").getAsString());
		l.addProperty("content", life.get("content").getAsString());
		l.addProperty("longTime", time(life));
		l.addProperty("flag", life.get("flag").getAsString());
		return l;
	}

	/** SystemMessage[] of the type, newest first, page (from 1) of size. */
	private JsonArray messages(MessageQuery query, PageQuery page) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : data.getAsJsonArray("messages")) {
			JsonObject message = element.getAsJsonObject();
			if (query == null || query.type == null || query.type.equals(message.get("type").getAsString())) {
				list.add(message);
			}
		}
		list.sort(Comparator.comparingLong((JsonObject x) -> time(x)).reversed());
		JsonArray messages = new JsonArray();
		for (JsonObject message : page(list, page == null ? 1 : page.page, page == null ? 20 : page.size)) {
			JsonObject m = message.deepCopy();
			m.addProperty("time", time(message));
			messages.add(m);
		}
		return messages;
	}

	/** WeatherAD list of the place; a click opens the linked article's page (brief is that URL). */
	private JsonArray ads(String place) {
		JsonArray ads = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("ads")) {
			JsonObject ad = element.getAsJsonObject();
			if (place.equals(ad.get("place").getAsString())) {
				JsonObject a = new JsonObject();
				a.addProperty("id", ad.get("id").getAsLong());
				a.addProperty("brief", base() + "/files/life/" + ad.get("life").getAsString());
				a.addProperty("photoUrl", base() + "/img/" + ad.get("img").getAsString());
				ads.add(a);
			}
		}
		return ads;
	}

	/** NewVersion when the data's version of the package is newer than the caller's, else no data. */
	private JsonObject version(String packageName, int versionCode) {
		JsonObject latest = data.getAsJsonObject("version");
		if (!latest.get("packageName").getAsString().equals(packageName)
				|| versionCode >= latest.get("versionCode").getAsInt()) {
			return null;
		}
		JsonObject version = new JsonObject();
		version.addProperty("packageName", packageName);
		version.addProperty("versionCode", latest.get("versionCode").getAsInt());
		version.addProperty("description", latest.get("description").getAsString());
		version.addProperty("downloadUrl", latest.get("apk").getAsString());
		return version;
	}

	private static long time(JsonObject record) {
		return LocalDateTime.parse(record.get("time").getAsString().replace(' ', 'T'))
				.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
	}
}
