/*
 * Stand-in backend (see Backend): the 实景 photos. read_service (home, find, detail, comment,
 * personal, pics), pic_service (save), pic_opt_service (praise, comment, reply, inform),
 * personal_service (unread counts, message center, comment/reply/praise messages),
 * special_service (find, detail, detailN) and hot_photo_service (pics, next). Photos, comments,
 * replies, praise and reports are kept in memory; the specials and a few seed photos come from
 * backend/photos.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Answers each call, under the object's lock, by switching on the service and method name, and
 * uses the caller's id when no username is passed. The constructor sorts the specials by
 * createTime, newest first, and loads the seed photos together with their praises and comments,
 * already marked read. Most list calls filter and sort photos through select, cut the result with
 * page, and turn it into JSON with photoList, commentList, reply or praise. page counts from 1 and
 * treats any num below 1 as 1, so num 2 with size 30 returns items 30 to 59, or an empty list past
 * the end. The message-center lists mark the notes they return as read, which lowers the unread
 * counts that personal_service.num reports afterwards. Looking up an unknown photo, special or
 * comment id throws IllegalArgumentException.
 */
class Photos extends Service {

	/** Page sizes the callers assume: photo lists of ShiKeView and UserCenterActivity, the rest. */
	private static final int PHOTO_PAGE = 30, PAGE = 20;

	private final List<Photo> photos = new ArrayList<Photo>();
	private final List<Note> comments = new ArrayList<Note>();
	private final List<Note> replies = new ArrayList<Note>();
	private final List<Note> praises = new ArrayList<Note>();
	private final List<Note> reports = new ArrayList<Note>();
	private final List<JsonObject> specials = new ArrayList<JsonObject>();

	/** A saved photo (the PicInfo the app sent, plus its id and counters). */
	static final class Photo {
		String id, sid, fileId, location, des, weather, env, terminal, username;
		int w, h, browse;
		long fileSize, createTime, saved;
		double x, y;
	}

	/** A comment, reply, praise or report: who did it (from), to whom it is addressed (to). */
	static final class Note {
		String id, pid, cid, from, to, content;
		long time;
		boolean read;
	}

	/** The attributes "pojo" (PicInfo, PraisePojo, CommentPojo, ReplyPojo, InformPojo) and "cnd". */
	static final class Pojo {
		String sid, fileId, location, des, weather, env, terminal, username, replyUsername, pid, cid,
				content, reason, mn;
		int w, h;
		long fileSize, createTime;
		double x, y;
	}

	Photos(Backend backend) {
		super(backend);
		JsonObject data = Backend.data("photos");
		for (JsonElement special : data.getAsJsonArray("specials")) {
			specials.add(special.getAsJsonObject());
		}
		specials.sort(Comparator.comparingLong((JsonObject s) -> s.get("createTime").getAsLong()).reversed());
		for (JsonElement element : data.getAsJsonArray("photos")) {
			JsonObject seed = element.getAsJsonObject();
			Photo photo = Backend.gson.fromJson(seed, Photo.class);
			photo.saved = photo.createTime;
			photos.add(photo);
			for (JsonElement user : seed.getAsJsonArray("praisedBy")) {
				note(praises, photo.id, null, user.getAsString(), photo.username, null, photo.createTime + 3600000L).read = true;
			}
			for (JsonElement comment : seed.getAsJsonArray("comments")) {
				JsonObject c = comment.getAsJsonObject();
				note(comments, photo.id, null, c.get("username").getAsString(), photo.username,
						c.get("content").getAsString(), photo.createTime + 7200000L).read = true;
			}
		}
	}

	@Override
	synchronized Object call(Call call) {
		String username = call.get("username") == null || call.get("username").isEmpty()
				? String.valueOf(call.user) : call.get("username");
		int num = call.getInt("num", 1);
		switch (call.service + "." + call.rmi()) {
		case "read_service.home": {
			JsonObject home = new JsonObject();
			JsonArray specialList = new JsonArray();
			for (JsonObject special : specials) {
				specialList.add(special(special));
			}
			home.add("specialList", specialList);
			home.add("picList", photoList(page(inCity(call), 1, PHOTO_PAGE)));
			return home;
		}
		case "read_service.find":
			return photoList(page(inCity(call), num, PHOTO_PAGE));
		case "read_service.detail":
			return detail(photo(call.get("id")), username);
		case "read_service.comment":
			return commentList(page(commentsOf(photo(call.get("id")).id), num, PAGE));
		case "read_service.personal": {
			List<Photo> own = select(p -> p.username.equals(username), newest());
			JsonObject center = new JsonObject();
			center.addProperty("username", username);
			center.addProperty("nickName", nickname(username));
			center.addProperty("headPath", backend.accounts.head(username));
			center.addProperty("num", own.size());
			center.add("picList", photoList(page(own, 1, PHOTO_PAGE)));
			return center;
		}
		case "read_service.pics":
			return photoList(page(select(p -> p.username.equals(username), newest()), num, PHOTO_PAGE));
		case "pic_service.save":
			return save(call.pojo("pojo", Pojo.class), call.user);
		case "pic_opt_service.praise":
		case "pic_opt_service.comment":
		case "pic_opt_service.reply":
		case "pic_opt_service.inform":
			return operate(call.rmi(), call.pojo("pojo", Pojo.class), call.user);
		case "personal_service.num": {
			JsonObject count = new JsonObject();
			count.addProperty("systemMessageCount", 0);
			count.addProperty("c", unread(comments, username));
			count.addProperty("r", unread(replies, username));
			count.addProperty("p", unread(praises, username));
			return count;
		}
		case "personal_service.home": {
			JsonObject center = new JsonObject();
			center.addProperty("commentStr", latest(comments, username));
			center.addProperty("replyStr", latest(replies, username));
			center.addProperty("praiseStr", latest(praises, username));
			return center;
		}
		case "personal_service.cmsg":
			return commentList(read(page(addressedTo(comments, username), num, PAGE)));
		case "personal_service.rmsg": {
			JsonArray list = new JsonArray();
			for (Note reply : read(page(addressedTo(replies, username), num, PAGE))) {
				list.add(reply(reply));
			}
			return list;
		}
		case "personal_service.pmsg": {
			JsonArray list = new JsonArray();
			for (Note praise : read(page(addressedTo(praises, username), num, PAGE))) {
				list.add(praise(praise));
			}
			return list;
		}
		case "special_service.find": {
			JsonArray list = new JsonArray();
			for (JsonObject special : page(specials, num, PAGE)) {
				list.add(special(special));
			}
			return list;
		}
		case "special_service.detail":
			return special(special(call.get("sid")));
		case "special_service.detailN": {
			String sid = special(call.get("sid")).get("id").getAsString();
			return photoList(page(select(p -> sid.equals(p.sid), newest()), num, PAGE));
		}
		case "hot_photo_service.pics":
			return photoList(page(hot(), 1, PAGE));
		case "hot_photo_service.next":
			return photoList(page(hot(), num, PAGE));
		default:
			throw unknown(call);
		}
	}

	private String save(Pojo pic, String user) {
		if (pic == null || pic.fileId == null || !backend.hasImage(pic.fileId)) {
			throw new IllegalArgumentException("no uploaded image " + (pic == null ? null : pic.fileId));
		}
		Photo photo = new Photo();
		photo.id = backend.newId();
		photo.sid = pic.sid == null || pic.sid.isEmpty() ? null : pic.sid;
		photo.fileId = pic.fileId;
		photo.location = pic.location;
		photo.des = pic.des;
		photo.weather = pic.weather;
		photo.env = pic.env;
		photo.terminal = pic.terminal;
		photo.username = pic.username == null || pic.username.isEmpty() ? user : pic.username;
		photo.w = pic.w;
		photo.h = pic.h;
		photo.fileSize = pic.fileSize;
		photo.x = pic.x;
		photo.y = pic.y;
		photo.saved = System.currentTimeMillis();
		photo.createTime = pic.createTime > 0 ? pic.createTime : photo.saved;
		photos.add(photo);
		return photo.id;
	}

	/** praise/comment/inform: pid, username (who), tmpuser (owner, unused: the stored photo says);
	 * reply: pid, cid, username (the comment's author), replyUsername (who), content. */
	private String operate(String rmi, Pojo pojo, String user) {
		long now = System.currentTimeMillis();
		if (rmi.equals("reply")) {
			Note comment = find(comments, pojo.cid);
			String from = pojo.replyUsername == null || pojo.replyUsername.isEmpty() ? user : pojo.replyUsername;
			return note(replies, comment.pid, comment.id, from, comment.from, pojo.content, now).id;
		}
		Photo photo = photo(pojo.pid);
		String from = pojo.username == null || pojo.username.isEmpty() ? user : pojo.username;
		if (rmi.equals("praise")) {
			for (Note praise : praises) {
				if (praise.pid.equals(photo.id) && praise.from.equals(from)) {
					return praise.id;
				}
			}
			return note(praises, photo.id, null, from, photo.username, null, now).id;
		}
		if (rmi.equals("comment")) {
			return note(comments, photo.id, null, from, photo.username, pojo.content, now).id;
		}
		note(reports, photo.id, null, from, photo.username, pojo.reason, now);
		return null;
	}

	private Note note(List<Note> list, String pid, String cid, String from, String to, String content, long time) {
		Note note = new Note();
		note.id = backend.newId();
		note.pid = pid;
		note.cid = cid;
		note.from = from;
		note.to = to;
		note.content = content;
		note.time = time;
		list.add(note);
		return note;
	}

	private Photo photo(String id) {
		for (Photo photo : photos) {
			if (photo.id.equals(id)) {
				return photo;
			}
		}
		throw new IllegalArgumentException("no photo " + id);
	}

	private JsonObject special(String id) {
		for (JsonObject special : specials) {
			if (special.get("id").getAsString().equals(id)) {
				return special;
			}
		}
		throw new IllegalArgumentException("no special " + id);
	}

	private static Note find(List<Note> list, String id) {
		for (Note note : list) {
			if (note.id.equals(id)) {
				return note;
			}
		}
		throw new IllegalArgumentException("no record " + id);
	}

	private static Comparator<Photo> newest() {
		return Comparator.comparingLong((Photo p) -> p.saved).reversed();
	}

	private List<Photo> select(Predicate<Photo> filter, Comparator<Photo> order) {
		List<Photo> list = new ArrayList<Photo>();
		for (Photo photo : photos) {
			if (filter.test(photo)) {
				list.add(photo);
			}
		}
		list.sort(order);
		return list;
	}

	/** Photos whose location lies in the city of cnd.mn ("四川省成都市", "北京市", "广西柳州市": the
	 * name ShiKeView builds), compared without province suffixes; no name: all photos. */
	private List<Photo> inCity(Call call) {
		Pojo cnd = call.pojo("cnd", Pojo.class);
		String city = cnd == null || cnd.mn == null ? "" : plain(cnd.mn);
		return select(p -> p.location != null && plain(p.location).contains(city), newest());
	}

	private static String plain(String name) {
		return name.replaceAll("省|维吾尔自治区|壮族自治区|回族自治区|自治区", "");
	}

	/** All photos, most praised first, then newest. */
	private List<Photo> hot() {
		return select(p -> true, Comparator.comparingInt((Photo p) -> praiseCount(p.id)).reversed().thenComparing(newest()));
	}

	private int praiseCount(String pid) {
		int count = 0;
		for (Note praise : praises) {
			count += praise.pid.equals(pid) ? 1 : 0;
		}
		return count;
	}

	/** The comments on a photo, newest first (the app puts a new comment on top). */
	private List<Note> commentsOf(String pid) {
		List<Note> list = new ArrayList<Note>();
		for (Note comment : comments) {
			if (comment.pid.equals(pid)) {
				list.add(0, comment);
			}
		}
		return list;
	}

	/** What others did to the user's photos or comments, newest first. */
	private static List<Note> addressedTo(List<Note> notes, String user) {
		List<Note> list = new ArrayList<Note>();
		for (Note note : notes) {
			if (user.equals(note.to) && !user.equals(note.from)) {
				list.add(0, note);
			}
		}
		return list;
	}

	private static int unread(List<Note> notes, String user) {
		int count = 0;
		for (Note note : addressedTo(notes, user)) {
			count += note.read ? 0 : 1;
		}
		return count;
	}

	private static List<Note> read(List<Note> notes) {
		for (Note note : notes) {
			note.read = true;
		}
		return notes;
	}

	/** MessageCenter's "time,nickname" of the newest one, or null. */
	private String latest(List<Note> notes, String user) {
		List<Note> list = addressedTo(notes, user);
		return list.isEmpty() ? null : list.get(0).time + "," + nickname(list.get(0).from);
	}

	private static <T> List<T> page(List<T> list, int num, int size) {
		int from = Math.max(num - 1, 0) * size;
		return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(from + size, list.size())));
	}

	private String nickname(String user) {
		String nickname = backend.accounts.nickname(user);
		return nickname == null || nickname.isEmpty() ? user : nickname;
	}

	/** Special: id, subject, createTime, photoUrl (a full address, shown as is), takePhoto. */
	private JsonObject special(JsonObject data) {
		JsonObject special = new JsonObject();
		special.addProperty("id", data.get("id").getAsString());
		special.addProperty("subject", data.get("subject").getAsString());
		special.addProperty("createTime", data.get("createTime").getAsLong());
		special.addProperty("photoUrl", "http://127.0.0.1:" + backend.getPort() + "/img/" + data.get("cover").getAsString());
		special.addProperty("takePhoto", data.get("takePhoto").getAsBoolean());
		return special;
	}

	/** ShiKePhoto[]: id, createTime, location, h, w, fileId, praise. */
	private JsonArray photoList(List<Photo> list) {
		JsonArray array = new JsonArray();
		for (Photo photo : list) {
			JsonObject item = new JsonObject();
			item.addProperty("id", photo.id);
			item.addProperty("createTime", photo.createTime);
			item.addProperty("location", photo.location);
			item.addProperty("h", photo.h);
			item.addProperty("w", photo.w);
			item.addProperty("fileId", photo.fileId);
			item.addProperty("praise", praiseCount(photo.id));
			array.add(item);
		}
		return array;
	}

	/** PhotoDetailJson: pic (PhotoDetail), praiseList, commentList (first page), praised (3 = yes). */
	private JsonObject detail(Photo photo, String user) {
		photo.browse++;
		List<Note> photoComments = commentsOf(photo.id);
		JsonObject pic = new JsonObject();
		pic.addProperty("id", photo.id);
		pic.addProperty("sid", photo.sid);
		pic.addProperty("fileId", photo.fileId);
		pic.addProperty("fileSize", photo.fileSize);
		pic.addProperty("w", photo.w);
		pic.addProperty("h", photo.h);
		pic.addProperty("y", photo.y);
		pic.addProperty("x", photo.x);
		pic.addProperty("des", photo.des);
		pic.addProperty("location", photo.location);
		pic.addProperty("weather", photo.weather);
		pic.addProperty("env", photo.env);
		pic.addProperty("createTime", photo.createTime);
		pic.addProperty("browse", photo.browse);
		pic.addProperty("comment", photoComments.size());
		pic.addProperty("praise", praiseCount(photo.id));
		pic.addProperty("download", 0);
		pic.addProperty("share", 0);
		pic.addProperty("username", photo.username);
		pic.addProperty("nickname", nickname(photo.username));
		pic.addProperty("headPath", backend.accounts.head(photo.username));
		JsonArray praiseList = new JsonArray();
		boolean praised = false;
		for (Note praise : praises) {
			if (praise.pid.equals(photo.id)) {
				praiseList.add(praise(praise));
				praised |= praise.from.equals(user);
			}
		}
		JsonObject detail = new JsonObject();
		detail.add("pic", pic);
		detail.add("praiseList", praiseList);
		detail.add("commentList", commentList(page(photoComments, 1, PAGE)));
		detail.addProperty("praised", praised ? 3 : 0);
		return detail;
	}

	/** Comment[]: the commenter, the text, its replies (oldest first) and the photo's fileId/size. */
	private JsonArray commentList(List<Note> list) {
		JsonArray array = new JsonArray();
		for (Note comment : list) {
			Photo photo = photo(comment.pid);
			JsonObject item = new JsonObject();
			item.addProperty("id", comment.id);
			item.addProperty("pid", comment.pid);
			item.addProperty("username", comment.from);
			item.addProperty("content", comment.content);
			item.addProperty("time", comment.time);
			item.addProperty("headPath", backend.accounts.head(comment.from));
			item.addProperty("nickname", nickname(comment.from));
			JsonArray replyList = new JsonArray();
			for (Note reply : replies) {
				if (reply.cid.equals(comment.id)) {
					replyList.add(reply(reply));
				}
			}
			item.add("replyList", replyList);
			item.addProperty("fileId", photo.fileId);
			item.addProperty("height", photo.h);
			item.addProperty("width", photo.w);
			array.add(item);
		}
		return array;
	}

	/** Reply: username/nickname = the one replied to, reply* = the one who replied. */
	private JsonObject reply(Note reply) {
		Photo photo = photo(reply.pid);
		JsonObject item = new JsonObject();
		item.addProperty("id", reply.id);
		item.addProperty("cid", reply.cid);
		item.addProperty("username", reply.to);
		item.addProperty("nickname", nickname(reply.to));
		item.addProperty("content", reply.content);
		item.addProperty("time", reply.time);
		item.addProperty("replyHeadPath", backend.accounts.head(reply.from));
		item.addProperty("replyNickname", nickname(reply.from));
		item.addProperty("replyUsername", reply.from);
		item.addProperty("pid", reply.pid);
		item.addProperty("fileId", photo.fileId);
		item.addProperty("h", photo.h);
		item.addProperty("w", photo.w);
		return item;
	}

	/** Praise: the one who praised and the photo. */
	private JsonObject praise(Note praise) {
		Photo photo = photo(praise.pid);
		JsonObject item = new JsonObject();
		item.addProperty("id", praise.id);
		item.addProperty("time", praise.time);
		item.addProperty("headPath", backend.accounts.head(praise.from));
		item.addProperty("nickname", nickname(praise.from));
		item.addProperty("pid", praise.pid);
		item.addProperty("username", praise.from);
		item.addProperty("fileId", photo.fileId);
		item.addProperty("h", photo.h);
		item.addProperty("w", photo.w);
		return item;
	}
}
