/*
 * Wraps each remote operation of the app's backend in a static method. Each method builds a
 * Request named after a ServiceConfig service property, sets an "rmi" operation plus string or
 * Gson-JSON attributes, and sends it. invokeByServiceName looks up the host and port for that
 * service in a local server table, syncing the table once through LoginUtil when the entry is
 * missing. It then hands off to invokeAtAddress, which calls PCService and reduces the reply to a
 * ResponseData holding a success flag and a data string. Most methods return that ResponseData
 * unparsed, or null for blank required input. The station, ad and comment methods parse the data
 * with the shared Gson and swallow every exception, returning null or false instead.
 */
package com.rk.android.weather.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.db.ServerDBUtil;
import com.rk.android.weather.ServiceConfig;
import com.rk.android.weather.entity.CommentPojo;
import com.rk.android.weather.entity.Crash;
import com.rk.android.weather.entity.DiscoveryLife;
import com.rk.android.weather.entity.FeedbackPojo;
import com.rk.android.weather.entity.HealthLocationPojo;
import com.rk.android.weather.entity.HealthUserInfo;
import com.rk.android.weather.entity.InformPojo;
import com.rk.android.weather.entity.Page;
import com.rk.android.weather.entity.PicCnd;
import com.rk.android.weather.entity.PicInfo;
import com.rk.android.weather.entity.PraisePojo;
import com.rk.android.weather.entity.Register;
import com.rk.android.weather.entity.RemindTimePojo;
import com.rk.android.weather.entity.ReplyPojo;
import com.rk.android.weather.entity.ResponseData;
import com.rk.android.weather.entity.Server;
import com.rk.android.weather.entity.SiteMsg;
import com.rk.android.weather.entity.SleepLenPojo;
import com.rk.android.weather.entity.StationComment;
import com.rk.android.weather.entity.SystemMessage;
import com.rk.android.weather.entity.Weather;
import com.rk.android.weather.entity.WeatherAD;
import com.rk.android.weather.entity.WeatherDeskRealData;
import com.rk.android.weather.entity.WeatherNotification;
import com.rk.android.weather.entity.WeatherStationInfo;
import com.rk.android.weather.entity.WeightPojo;
import com.rk.android.weather.prefs.WeatherSettings;

import java.util.List;

import org.appserver.android.api.rpc.PCService;
import org.appserver.android.api.rpc.Request;
import org.appserver.android.api.rpc.Response;

/**
 * Holds no state of its own apart from the gson field. Every method is static and builds a fresh
 * Request, so calls interact only through WeatherSettings, LoginUtil and the server table they
 * read.
 */
public class WeatherApi {
	
	/**
	 * One instance is used in both directions: serializing pojos into request attributes and
	 * parsing response data into entities. It is public, so code outside this class can reuse it.
	 */
	public static final Gson gson = new Gson();
	
	/**
	 * Returns true only when the "message" attribute equals "1" exactly. A null response, a
	 * missing or empty attribute, "0", or "1 " with a trailing space all give false.
	 */
	private static boolean readSuccessFlag(Response response) throws Exception{
		boolean success = false;
		if(response != null){
			String message = response.getAttribute("message");
			if(!TextUtils.isEmpty(message) && message.equals("1")){
				success = true;
			}
		}
		return success;
	}
	
	/**
	 * Returns the "data" attribute after placeholder replacement, or null when the response or the
	 * attribute is null or empty. For example, "a`blank`b`percent`" comes back as "a&nbsp;b%". The
	 * Gson-parsing methods below receive this value through ResponseData.getData().
	 */
	private static String readDataField(Response response) throws Exception{
		String data = null;
		if(response != null){
			String temp = response.getAttribute("data");
			if(!TextUtils.isEmpty(temp)){
				// the server escapes spaces and percent signs with placeholders
				temp = temp.replace("`blank`", "&nbsp;").replace("`percent`", "%"); 
				if(!TextUtils.isEmpty(temp)){
					data = temp;
				}
			}
		}
		return data;
	}
	
	/**
	 * Returns null without throwing when the request is null, the service name is empty, no entry
	 * is found even after a sync, or the entry lacks an ip or port. Callers pass the same
	 * ServiceConfig property they used to build the Request, so a new service needs a matching row
	 * in the server table.
	 */
	private static ResponseData invokeByServiceName(Request request, String service) throws Exception{
		ResponseData response = null;
		if(request != null && !TextUtils.isEmpty(service)){
			// A new ServerDBUtil is built on the application ContentResolver for every call, so
			// RKApplication.getInstance() must already be set when any API method runs.
			Server server = new ServerDBUtil(RKApplication.getInstance().getContentResolver()).getServer(service);
			if(server == null){
				// unknown service: refresh the server list once and look it up again
				if(LoginUtil.syncServers(RKApplication.getInstance())){
					server = new ServerDBUtil(RKApplication.getInstance().getContentResolver()).getServer(service);
				}
			}
			// Both ip and port must be non-empty. A row with either one blank is treated the same
			// as an unknown service.
			if(server != null && !TextUtils.isEmpty(server.getIp()) && !TextUtils.isEmpty(server.getPort())){
				response = invokeAtAddress(request, server.getIp(), server.getPort());
			}
		}
		return response;
	}

	/**
	 * Performs the network call itself. Returns null for a null request, a blank ip or port, or a
	 * null Response from PCService. Exceptions thrown by PCService propagate to the caller.
	 */
	private static ResponseData invokeAtAddress(Request request, String ip, String port) throws Exception {
		ResponseData responseData = null;
		if(request != null && !TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)){
			// The last argument tells the server who is calling. It is the stored user name when
			// LoginUtil.isLoggedIn() is true, and the device IMEI from WeatherSettings otherwise.
			Response response = PCService.invoke(ip, port, request, LoginUtil.isLoggedIn() ? WeatherSettings.getUserName() : WeatherSettings.getImei());
			if(response == null){
				responseData = null;
			}else{
				// Both fields come from the same Response. A reply with message "1" and no data
				// gives success true with null data, and a reply with data but message "0" keeps
				// the data while success is false.
				responseData = new ResponseData(readSuccessFlag(response), readDataField(response));
			}
		}
		return responseData;
	}
	
	/**
	 * Skips the server table entirely. Host and port are ServiceConfig values passed through
	 * CryptoUtils.desDecrypt, so this call still works when the table is empty. The query pojo is
	 * a Server built from "0" and serialized with Gson.
	 */
	public static ResponseData findAllServers() throws Exception {
		Request request = new Request(ServiceConfig.getProperty("server_service"));
		request.setAttribute("rmi", "findAllByContitions");
		request.setAttribute("pojo", gson.toJson(new Server("0")));
		return invokeAtAddress(request, CryptoUtils.desDecrypt(ServiceConfig.getProperty("server_ip")), CryptoUtils.desDecrypt(ServiceConfig.getProperty("server_port")));
	}

	/**
	 * Returns null for a null Register. The password is sent as CryptoUtils.md5 of the entered
	 * text along with type "1". registerUser, resetPassword and modifyPassword hash the same way,
	 * so stored values must agree with this md5 output.
	 */
	public static ResponseData login(Register register) throws Exception {
		ResponseData responseData = null;
		if(register == null){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("login_service"));
			request.setAttribute("type", "1");
			request.setAttribute("username", register.getUserName());
			request.setAttribute("password", CryptoUtils.md5(register.getPassword()));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("login_service"));
		}
		return responseData;
	}
	
	/**
	 * Sends the user name, the md5 of the password and the nickname to the "regist" operation of
	 * user_service. A null Register returns null without contacting any server.
	 */
	public static ResponseData registerUser(Register register) throws Exception{
		ResponseData responseData = null;
		if(register == null){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("user_service"));
			request.setAttribute("rmi", "regist");
			request.setAttribute("username", register.getUserName());
			request.setAttribute("password", CryptoUtils.md5(register.getPassword()));
			request.setAttribute("nickname", register.getNickName());
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("user_service"));
		}
		return responseData;
	}
	
	/**
	 * Uses a separate regist_service. The password attribute is the md5 of the username itself, so
	 * only one value is needed from the caller. An empty username returns null.
	 */
	public static ResponseData registerUsername(String username) throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(username)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("regist_service"));
			request.setAttribute("username", username);
			request.setAttribute("password", CryptoUtils.md5(username));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("regist_service"));
		}
		return responseData;
	}
	
	/**
	 * Returns null for an empty username; otherwise returns the server's checkUsername reply
	 * unparsed.
	 */
	public static ResponseData checkUsername(String username) throws Exception {
		ResponseData responseData = null;
		if(TextUtils.isEmpty(username)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("user_service"));
			request.setAttribute("rmi", "checkUsername");
			request.setAttribute("username", username);
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("user_service"));
		}
		return responseData;
	}

	/**
	 * Same shape as checkUsername, sending the nickname to the checkNickname operation.
	 */
	public static ResponseData checkNickname(String nickname) throws Exception {
		ResponseData responseData = null;
		if(TextUtils.isEmpty(nickname)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("user_service"));
			request.setAttribute("rmi", "checkNickname");
			request.setAttribute("nickname", nickname);
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("user_service"));
		}
		return responseData;
	}

	/**
	 * Both ints are sent as decimal strings; for example, 4821 and 1 become "4821" and "1". The
	 * code value comes from the caller and is not produced here. An empty phone returns null.
	 */
	public static ResponseData sendValidateCode(String phone,int validateCode,int type) throws Exception {
		ResponseData responseData = null;
		if(TextUtils.isEmpty(phone)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("user_service"));
			request.setAttribute("rmi", "sendMsg");
			request.setAttribute("phone", phone);
			request.setAttribute("validateCode", String.valueOf(validateCode));
			request.setAttribute("type", String.valueOf(type));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("user_service"));
		}
		return responseData;
	}

	/**
	 * Acts on the user name stored in WeatherSettings, not on a passed-in account. Only the md5 of
	 * the new password is sent, and an empty password returns null.
	 */
	public static ResponseData resetPassword(String password) throws Exception {
		ResponseData responseData = null;
		if(TextUtils.isEmpty(password)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("user_service"));
			request.setAttribute("rmi", "resetPassword");
			request.setAttribute("username", WeatherSettings.getUserName());
			request.setAttribute("password", CryptoUtils.md5(password));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("user_service"));
		}
		return responseData;
	}

	/**
	 * Does no input check, so a null or empty username is still sent. LoginUtil.init() runs before
	 * the request is built, as it does in the read_service, special_service, life and hot-photo
	 * calls.
	 */
	public static ResponseData getUserBaseInfo(String username) throws Exception {
		LoginUtil.init();
		Request request = new Request(ServiceConfig.getProperty("user_service"));
		request.setAttribute("rmi", "getUserBaseInfo");
		request.setAttribute("username", username);
		return invokeByServiceName(request, ServiceConfig.getProperty("user_service"));
	}
	
	/**
	 * Only nickname is required. headPath is sent as given even when null or empty, and the
	 * account comes from WeatherSettings.
	 */
	public static ResponseData updateUserBaseInfo(String headPath, String nickname) throws Exception {
		ResponseData responseData = null;
		if(TextUtils.isEmpty(nickname)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("user_service"));
			request.setAttribute("rmi", "updateUserBaseInfo");
			request.setAttribute("username", WeatherSettings.getUserName());
			request.setAttribute("nickname", nickname);
			request.setAttribute("headPath", headPath);
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("user_service"));
		}
		return responseData;
	}
	
	/**
	 * Both passwords are md5-hashed before sending; the old one goes in "password" and the new one
	 * in "newPassword". An empty value for either returns null.
	 */
	public static ResponseData modifyPassword(String oldPassword, String newPassword) throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("user_service"));
			request.setAttribute("rmi", "modifyPassword");
			request.setAttribute("username", WeatherSettings.getUserName());
			request.setAttribute("password", CryptoUtils.md5(oldPassword));
			request.setAttribute("newPassword", CryptoUtils.md5(newPassword));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("user_service"));
		}
		return responseData;
	}

	/**
	 * Wraps the content in a FeedbackPojo with the stored user name and the platform string
	 * "android", then sends it as JSON. contactInfo may be empty; only empty content returns null.
	 */
	public static ResponseData saveFeedback(String content, String contactInfo, int type) throws Exception {
		ResponseData responseData = null;
		if(TextUtils.isEmpty(content)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("problem_service"));
			request.setAttribute("rmi", "saveOrUpdate");
			FeedbackPojo pojo = new FeedbackPojo(WeatherSettings.getUserName(), contactInfo, content, "android", type);
			request.setAttribute("pojo", gson.toJson(pojo));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("problem_service"));
		}
		return responseData;
	}

	/**
	 * The page number goes in "num" as a decimal string with no range check, so 0 or a negative
	 * value reaches the server unchanged.
	 */
	public static ResponseData findSpecials(int page) throws Exception {
		LoginUtil.init();
		Request request = new Request(ServiceConfig.getProperty("special_service"));
		request.setAttribute("rmi", "find");
		request.setAttribute("num", String.valueOf(page));
		return invokeByServiceName(request, ServiceConfig.getProperty("special_service"));
	}

	/**
	 * The id travels in the "sid" attribute. An empty id returns null before LoginUtil.init() is
	 * reached.
	 */
	public static ResponseData getSpecialDetail(String id) throws Exception {
		ResponseData responseData = null;
		if(TextUtils.isEmpty(id)){
			responseData = null;
		}else{
			LoginUtil.init();
			Request request = new Request(ServiceConfig.getProperty("special_service"));
			request.setAttribute("rmi", "detail");
			request.setAttribute("sid", id);
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("special_service"));
		}
		return responseData;
	}

	/**
	 * Same as getSpecialDetail but uses the detailN operation and adds "num".
	 */
	public static ResponseData getSpecialDetailWithNum(String id, int num) throws Exception {
		ResponseData responseData = null;
		if(TextUtils.isEmpty(id)){
			responseData = null;
		}else{
			LoginUtil.init();
			Request request = new Request(ServiceConfig.getProperty("special_service"));
			request.setAttribute("rmi", "detailN");
			request.setAttribute("sid", id);
			request.setAttribute("num", String.valueOf(num));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("special_service"));
		}
		return responseData;
	}
	
	/**
	 * The PicCnd carries the station code with both coordinates fixed at 0.0d. stationMn is not
	 * checked and may be null or empty.
	 */
	public static ResponseData getHomePics(String stationMn) throws Exception{
		LoginUtil.init();
		Request request = new Request(ServiceConfig.getProperty("read_service"));
		request.setAttribute("rmi", "home");
		PicCnd cnd = new PicCnd(stationMn, 0.0d, 0.0d);
		request.setAttribute("cnd", gson.toJson(cnd));
		return invokeByServiceName(request, ServiceConfig.getProperty("read_service"));
	}
	
	/**
	 * Uses the same PicCnd as getHomePics plus a page number in "num".
	 */
	public static ResponseData findPics(String stationMn, int page) throws Exception{
		LoginUtil.init();
		Request request = new Request(ServiceConfig.getProperty("read_service"));
		request.setAttribute("rmi", "find");
		request.setAttribute("num", String.valueOf(page));
		PicCnd cnd = new PicCnd(stationMn, 0.0d, 0.0d);
		request.setAttribute("cnd", gson.toJson(cnd));
		return invokeByServiceName(request, ServiceConfig.getProperty("read_service"));
	}
	
	/**
	 * Sends id and username unchecked; either may be null.
	 */
	public static ResponseData getPicDetail(String id, String username) throws Exception{
		LoginUtil.init();
		Request request = new Request(ServiceConfig.getProperty("read_service"));
		request.setAttribute("rmi", "detail");
		request.setAttribute("id", id);
		request.setAttribute("username", username);
		return invokeByServiceName(request, ServiceConfig.getProperty("read_service"));
	}
	
	/**
	 * The whole PicInfo is serialized with Gson. A null pic returns null without a request.
	 */
	public static ResponseData savePic(PicInfo pic) throws Exception{
		ResponseData responseData = null;
		if(pic == null){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("pic_service"));
			request.setAttribute("rmi", "save");
			request.setAttribute("pojo", gson.toJson(pic));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("pic_service"));
		}
		return responseData;
	}
	
	/**
	 * Only the picture id and the praising user's name are required; posterName may be empty and
	 * is still put into the PraisePojo.
	 */
	public static ResponseData praisePic(String id, String posterName, String praisePosterName) throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(id) || TextUtils.isEmpty(praisePosterName)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("pic_opt_service"));
			request.setAttribute("rmi", "praise");
			PraisePojo praise = new PraisePojo(id, posterName, praisePosterName);
			request.setAttribute("pojo", gson.toJson(praise));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("pic_opt_service"));
		}
		return responseData;
	}
	
	/**
	 * All four strings are required. If any of them is empty the method returns null and sends
	 * nothing.
	 */
	public static ResponseData commentPic(String id, String posterName, String commentUsername, String content) throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(id) || TextUtils.isEmpty(commentUsername) || TextUtils.isEmpty(content) || TextUtils.isEmpty(posterName)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("pic_opt_service"));
			request.setAttribute("rmi", "comment");
			CommentPojo comment = new CommentPojo(id, posterName, commentUsername, content);
			request.setAttribute("pojo", gson.toJson(comment));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("pic_opt_service"));
		}
		return responseData;
	}

	/**
	 * Reads one page of comments for the picture id through read_service; id is not checked.
	 */
	public static ResponseData getPicComments(String id, int page) throws Exception {
		LoginUtil.init();
		Request request = new Request(ServiceConfig.getProperty("read_service"));
		request.setAttribute("rmi", "comment");
		request.setAttribute("id", id);
		request.setAttribute("num", String.valueOf(page));
		return invokeByServiceName(request, ServiceConfig.getProperty("read_service"));
	}
	
	/**
	 * All six strings must be non-empty, otherwise the method returns null.
	 */
	public static ResponseData replyToComment(String id,String posterName,String toUsername,String msgId,String replyContent,String replyUsername) throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(id) || TextUtils.isEmpty(posterName) || TextUtils.isEmpty(msgId) || TextUtils.isEmpty(toUsername) || TextUtils.isEmpty(replyContent) || TextUtils.isEmpty(replyUsername)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("pic_opt_service"));
			request.setAttribute("rmi", "reply");
			// The constructor takes msgId before toUsername, the reverse of this method's
			// parameter order, so keep the two orders matched when changing either one.
			ReplyPojo replyPojo = new ReplyPojo(id, posterName, msgId, toUsername, replyContent, replyUsername);
			request.setAttribute("pojo", gson.toJson(replyPojo));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("pic_opt_service"));
		}
		return responseData;
	}
	
	/**
	 * The InformPojo gets null as its fourth argument. id, posterName and reason are all required.
	 */
	public static ResponseData informPic(String id,String posterName,String reason) throws Exception {
		ResponseData responseData = null;
		if(TextUtils.isEmpty(id) || TextUtils.isEmpty(posterName) || TextUtils.isEmpty(reason)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("pic_opt_service"));
			request.setAttribute("rmi", "inform");
			InformPojo informPojo = new InformPojo(id, posterName, reason, null);
			request.setAttribute("pojo", gson.toJson(informPojo));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("pic_opt_service"));
		}
		return responseData;
	}

	/**
	 * Fetches the page of whatever username is passed in, not just the stored account.
	 */
	public static ResponseData getPersonalPage(String username) throws Exception {
		LoginUtil.init();
		Request request = new Request(ServiceConfig.getProperty("read_service"));
		request.setAttribute("rmi", "personal");
		request.setAttribute("username", username);
		return invokeByServiceName(request, ServiceConfig.getProperty("read_service"));
	}

	/**
	 * Paged list of one user's pictures; page goes in "num".
	 */
	public static ResponseData getPersonalPics(String username, int page) throws Exception {
		LoginUtil.init();
		Request request = new Request(ServiceConfig.getProperty("read_service"));
		request.setAttribute("rmi", "pics");
		request.setAttribute("username", username);
		request.setAttribute("num", String.valueOf(page));
		return invokeByServiceName(request, ServiceConfig.getProperty("read_service"));
	}

	/**
	 * The personal_service calls from here through getPostedMessages do not call LoginUtil.init(),
	 * unlike the read_service calls above.
	 */
	public static ResponseData getPersonalNum(String username) throws Exception {
		Request request = new Request(ServiceConfig.getProperty("personal_service"));
		request.setAttribute("rmi", "num");
		request.setAttribute("username", username);
		return invokeByServiceName(request, ServiceConfig.getProperty("personal_service"));
	}
	
	/**
	 * Same request as getPersonalNum but with the home operation.
	 */
	public static ResponseData getPersonalHome(String username) throws Exception {
		Request request = new Request(ServiceConfig.getProperty("personal_service"));
		request.setAttribute("rmi", "home");
		request.setAttribute("username", username);
		return invokeByServiceName(request, ServiceConfig.getProperty("personal_service"));
	}
	
	/**
	 * Pages through comment messages using the cmsg operation; username and page are unchecked.
	 */
	public static ResponseData getCommentMessages(String username, int page) throws Exception{
		Request request = new Request(ServiceConfig.getProperty("personal_service"));
		request.setAttribute("rmi", "cmsg");
		request.setAttribute("username", username);
		request.setAttribute("num", String.valueOf(page));
		return invokeByServiceName(request, ServiceConfig.getProperty("personal_service"));
	}
	
	/**
	 * Same as getCommentMessages but with the rmsg operation.
	 */
	public static ResponseData getReceivedMessages(String username, int page) throws Exception{
		Request request = new Request(ServiceConfig.getProperty("personal_service"));
		request.setAttribute("rmi", "rmsg");
		request.setAttribute("username", username);
		request.setAttribute("num", String.valueOf(page));
		return invokeByServiceName(request, ServiceConfig.getProperty("personal_service"));
	}
	
	/**
	 * Same as getCommentMessages but with the pmsg operation.
	 */
	public static ResponseData getPostedMessages(String username, int page) throws Exception {
		Request request = new Request(ServiceConfig.getProperty("personal_service"));
		request.setAttribute("rmi", "pmsg");
		request.setAttribute("username", username);
		request.setAttribute("num", String.valueOf(page));
		return invokeByServiceName(request, ServiceConfig.getProperty("personal_service"));
	}

	/**
	 * Both page and size go into a Page that is sent as JSON. The filter is a DiscoveryLife built
	 * from "2" and also sent as JSON.
	 */
	public static ResponseData findDiscoveryLifes(int page, int size) throws Exception {
		LoginUtil.init();
		Request request = new Request(ServiceConfig.getProperty("life_service"));
		request.setAttribute("rmi", "findAllByContitions");
		request.setAttribute("page", gson.toJson(new Page(page, size)));
		request.setAttribute("pojo", gson.toJson(new DiscoveryLife("2")));
		return invokeByServiceName(request, ServiceConfig.getProperty("life_service"));
	}

	/**
	 * The page size is fixed at 10 here. LoginUtil.init() runs before the type check, so it still
	 * runs when an empty type makes the method return null.
	 */
	public static ResponseData findDiscoveryLifeByType(int page, String type) throws Exception {
		ResponseData responseData = null;
		LoginUtil.init();
		if(TextUtils.isEmpty(type)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("life_service"));
			request.setAttribute("rmi", "findAllByContitions");
			request.setAttribute("page", gson.toJson(new Page(page, 10)));
			request.setAttribute("pojo", gson.toJson(new DiscoveryLife(type, "2")));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("life_service"));
		}
		return responseData;
	}

	/**
	 * Calls init before validating the id, the same order as findDiscoveryLifeByType.
	 */
	public static ResponseData getLifeById(String id) throws Exception {
		ResponseData responseData = null;
		LoginUtil.init();
		if(TextUtils.isEmpty(id)){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("life_service"));
			request.setAttribute("rmi", "findById");
			request.setAttribute("id", id);
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("life_service"));
		}
		return responseData;
	}

	/**
	 * A versionCode of -1 is treated as unknown and returns null. 0 and every other value are sent
	 * as decimal text.
	 */
	public static ResponseData checkAppVersion(String packageName, int versionCode) throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(packageName) || versionCode == -1){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("web_service"));
			request.setAttribute("rmi", "checkVersion");
			request.setAttribute("packageName", packageName);
			request.setAttribute("versionCode", String.valueOf(versionCode));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("web_service"));
		}
		return responseData;
	}
	
	/**
	 * Parses the data into Weather only when the reply is non-null, success is true and the data
	 * is non-empty; otherwise it returns null. A Gson parse error on malformed data propagates to
	 * the caller.
	 */
	public static Weather getWeather(String postId) throws Exception{
		Weather weather = null;
		if(!TextUtils.isEmpty(postId)){
			Request request = new Request(ServiceConfig.getProperty("weather_service"));
			request.setAttribute("rmi", "search_mobile");
			request.setAttribute("postID", postId);
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("weather_service"));
			if(responseData != null && responseData.isSuccess() && !TextUtils.isEmpty(responseData.getData())){
				weather = gson.fromJson(responseData.getData(), Weather.class);
			}
		}
		return weather;
	}
	
	/**
	 * Applies the same three checks as getWeather, using the search_notifi_mobile operation and
	 * WeatherNotification.
	 */
	public static WeatherNotification getWeatherNotification(String postId) throws Exception{
		WeatherNotification notification = null;
		if(!TextUtils.isEmpty(postId)){
			Request request = new Request(ServiceConfig.getProperty("weather_service"));
			request.setAttribute("rmi", "search_notifi_mobile");
			request.setAttribute("postID", postId);
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("weather_service"));
			if(responseData != null && responseData.isSuccess() && !TextUtils.isEmpty(responseData.getData())){
				notification = gson.fromJson(responseData.getData(), WeatherNotification.class);
			}
		}
		return notification;
	}
	
	/**
	 * Always asks for 20 rows per page through "_rows". The updateTime argument is sent as the
	 * "order" attribute.
	 */
	public static ResponseData searchRank(int page, String updateTime) throws Exception{
		Request request = new Request(ServiceConfig.getProperty("weather_service"));
		request.setAttribute("rmi", "search_rank");
		request.setAttribute("order", updateTime);
		request.setAttribute("page", String.valueOf(page));
		request.setAttribute("_rows", String.valueOf(20));
		return invokeByServiceName(request, ServiceConfig.getProperty("weather_service"));
	}

	/**
	 * Sends the whole Crash serialized with Gson; a null crash returns null.
	 */
	public static ResponseData saveCrash(Crash crash) throws Exception{
		ResponseData responseData = null;
		if(crash == null){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("error_service"));
			request.setAttribute("rmi", "saveOrUpdate");
			request.setAttribute("pojo", gson.toJson(crash));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("error_service"));
		}
		return responseData;
	}

	/**
	 * The page size is fixed at 20, and the filter is a SystemMessage built from "2".
	 */
	public static ResponseData findSystemMessages(int page) throws Exception {
		Request request = new Request(ServiceConfig.getProperty("message_service"));
		request.setAttribute("rmi", "findAllByContitions");
		request.setAttribute("pojo", gson.toJson(new SystemMessage("2")));
		request.setAttribute("page", gson.toJson(new Page(page, 20)));
		return invokeByServiceName(request, ServiceConfig.getProperty("message_service"));
	}
	
	/**
	 * First batch of hot photos; it takes no parameters beyond the operation name.
	 */
	public static ResponseData getHotPhotos() throws Exception {
		LoginUtil.init();
		Request request = new Request(ServiceConfig.getProperty("hot_photo_service"));
		request.setAttribute("rmi", "pics");
		return invokeByServiceName(request, ServiceConfig.getProperty("hot_photo_service"));
	}
	
	/**
	 * Later batches are selected by the page sent in "num".
	 */
	public static ResponseData getNextHotPhotos(int page) throws Exception {
		LoginUtil.init();
		Request request = new Request(ServiceConfig.getProperty("hot_photo_service"));
		request.setAttribute("rmi", "next");
		request.setAttribute("num", String.valueOf(page));
		return invokeByServiceName(request, ServiceConfig.getProperty("hot_photo_service"));
	}

	/**
	 * Requires a stored user name, otherwise it returns null. time is sent unchanged in "day".
	 */
	public static ResponseData getHealthDay(String time) throws Exception {
		ResponseData responseData = null;
		if(TextUtils.isEmpty(WeatherSettings.getUserName())){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("health_service"));
			request.setAttribute("rmi", "day");
			request.setAttribute("username", WeatherSettings.getUserName());
			request.setAttribute("day", time);
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("health_service"));
		}
		return responseData;
	}

	/**
	 * The pojo is serialized whole; null returns null.
	 */
	public static ResponseData saveHealthLocation(HealthLocationPojo pojo) throws Exception {
		ResponseData responseData = null;
		if(pojo == null){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("health_service"));
			request.setAttribute("rmi", "location");
			request.setAttribute("pojo", gson.toJson(pojo));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("health_service"));
		}
		return responseData;
	}
	
	/**
	 * Fetches the rules for the stored user and returns null when no user name is stored.
	 */
	public static ResponseData getHealthRules() throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(WeatherSettings.getUserName())){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("health_setting_service"));
			request.setAttribute("rmi", "rules");
			request.setAttribute("username", WeatherSettings.getUserName());
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("health_setting_service"));
		}
		return responseData;
	}
	
	/**
	 * isPush is sent as a decimal string, so 1 becomes "1". Both ruleId and a stored user name are
	 * required.
	 */
	public static ResponseData setHealthPush(String ruleId, int isPush) throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(ruleId) || TextUtils.isEmpty(WeatherSettings.getUserName())){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("health_setting_service"));
			request.setAttribute("rmi", "isPush");
			request.setAttribute("username", WeatherSettings.getUserName());
			request.setAttribute("ruleId", ruleId);
			request.setAttribute("isPush", String.valueOf(isPush));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("health_setting_service"));
		}
		return responseData;
	}
	
	/**
	 * Needs the same two values as setHealthPush, and uses the time operation.
	 */
	public static ResponseData getHealthRuleTime(String ruleId) throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(ruleId) || TextUtils.isEmpty(WeatherSettings.getUserName())){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("health_setting_service"));
			request.setAttribute("rmi", "time");
			request.setAttribute("ruleId", ruleId);
			request.setAttribute("username", WeatherSettings.getUserName());
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("health_setting_service"));
		}
		return responseData;
	}
	
	/**
	 * The whole RemindTimePojo goes out as JSON; null returns null.
	 */
	public static ResponseData updateRemindTime(RemindTimePojo pojo) throws Exception{
		ResponseData responseData = null;
		if(pojo == null){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("health_setting_service"));
			request.setAttribute("rmi", "update");
			request.setAttribute("pojo", gson.toJson(pojo));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("health_setting_service"));
		}
		return responseData;
	}
	
	/**
	 * Pairs the stored user name with the weight in a WeightPojo. With no stored user name it
	 * returns null and sends nothing.
	 */
	public static ResponseData saveWeight(float weight)throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(WeatherSettings.getUserName())){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("user_data_service"));
			request.setAttribute("rmi", "weight");
			request.setAttribute("pojo", gson.toJson(new WeightPojo(WeatherSettings.getUserName(), weight)));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("user_data_service"));
		}
		return responseData;
	}
	
	/**
	 * Same pattern as saveWeight, using SleepLenPojo and the sleep operation.
	 */
	public static ResponseData saveSleepLength(float len) throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(WeatherSettings.getUserName())){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("user_data_service"));
			request.setAttribute("rmi", "sleep");
			request.setAttribute("pojo", gson.toJson(new SleepLenPojo(WeatherSettings.getUserName(), len)));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("user_data_service"));
		}
		return responseData;
	}
	
	/**
	 * Reads the stored user's data through the get operation; null when no user name is stored.
	 */
	public static ResponseData getUserData() throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(WeatherSettings.getUserName())){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("user_data_service"));
			request.setAttribute("rmi", "get");
			request.setAttribute("username", WeatherSettings.getUserName());
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("user_data_service"));
		}
		return responseData;
	}

	/**
	 * The HealthUserInfo is serialized as given, so the caller must fill in the user fields.
	 */
	public static ResponseData savePersonalInfo(HealthUserInfo pojo) throws Exception {
		ResponseData responseData = null;
		if(pojo == null){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("user_data_service"));
			request.setAttribute("rmi", "personal");
			request.setAttribute("pojo", gson.toJson(pojo));
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("user_data_service"));
		}
		return responseData;
	}

	/**
	 * Never throws. Any exception inside the try is printed and leaves the result null, including
	 * the NullPointerException raised when invokeByServiceName returns null. Gson returns null for
	 * null data, so a reply without data also gives null.
	 */
	public static WeatherStationInfo getNearestStation(String username, double latitude, double longitude) {
		long current = System.currentTimeMillis();
		
		Request request = new Request(ServiceConfig.getProperty("station_service"));
		request.setAttribute("rmi", "getNearestSite");
		// Concatenating with "" gives Double's decimal text; for example, 31.23 becomes "31.23".
		request.setAttribute("latitude", latitude + "");
		request.setAttribute("longitude", longitude + "");
		// The attribute is left out, rather than sent empty, when no username is given.
		if(!TextUtils.isEmpty(username)){
			request.setAttribute("username", username);
		}
		WeatherStationInfo station = null;
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("station_service"));
			station = gson.fromJson(responseData.getData(), WeatherStationInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Logs the elapsed wall time in milliseconds; a call started at 1000 and ending at 1250
		// logs 250.
		Logger.log(Logger.logLevel, "RKWeather", "获取基站耗时：" + (System.currentTimeMillis() - current) + "毫秒");
		return station;
	}
	/**
	 * Returns the parsed list or null. isSuccess is not checked, so any data that comes back is
	 * parsed.
	 */
	public static List<WeatherStationInfo> getRelatedStations(String mn){
		
		Request request = new Request(ServiceConfig.getProperty("station_service"));
		request.setAttribute("rmi", "relatedStation");
		request.setAttribute("mn", mn);
		List<WeatherStationInfo> stations = null;
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("station_service"));
			// The anonymous TypeToken subclass keeps the generic List type, so Gson builds
			// WeatherStationInfo elements instead of maps.
			stations = gson.fromJson(responseData.getData(), new TypeToken<List<WeatherStationInfo>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stations;
	}
	/**
	 * Follows the same catch-all pattern as getRelatedStations, using station_msg_service and
	 * SiteMsg elements.
	 */
	public static List<SiteMsg> getSideStationMsgs(String mn){
		
		List<SiteMsg> siteMsgs = null;
		
		Request request = new Request(ServiceConfig.getProperty("station_msg_service"));
		request.setAttribute("rmi", "side");
		request.setAttribute("mn", mn);
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("station_msg_service"));
			siteMsgs = gson.fromJson(responseData.getData(), new TypeToken<List<SiteMsg>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return siteMsgs;
	}
	
	/**
	 * Returns true only when the reply's success flag is set. Any exception, including the one
	 * from a null reply, gives false. imei is sent even when null.
	 */
	public static boolean reportLocation(String imei, String username, double latitude, double longitude){
		boolean success = false;
		Request request = new Request(ServiceConfig.getProperty("station_service"));
		request.setAttribute("rmi", "reportLoaction");
		request.setAttribute("latitude", latitude + "");
		request.setAttribute("longitude", longitude + "");
		request.setAttribute("imei", imei);
		if(!TextUtils.isEmpty(username)){
			request.setAttribute("username", username);
		}
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("station_service"));
			success = responseData.isSuccess();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Both the station code and a stored user name are required, otherwise null.
	 */
	public static ResponseData getStationPushTimes(String mn) throws Exception {
		ResponseData responseData = null;
		if(TextUtils.isEmpty(mn) || TextUtils.isEmpty(WeatherSettings.getUserName())){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("station_service"));
			request.setAttribute("rmi", "getStationPushTimes");
			request.setAttribute("mn", mn);
			request.setAttribute("username", WeatherSettings.getUserName());
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("station_service"));
		}
		return responseData;
	}
	
	/**
	 * isPush == -1 and an empty pushTime each leave their attribute out of the request. For
	 * example, updateStation("X", -1, "08:00") sends only stationMn, username and pushTime.
	 */
	public static ResponseData updateStation(String mn, int isPush, String pushTime) throws Exception{
		ResponseData responseData = null;
		if(TextUtils.isEmpty(mn) || TextUtils.isEmpty(WeatherSettings.getUserName())){
			responseData = null;
		}else{
			Request request = new Request(ServiceConfig.getProperty("station_service"));
			request.setAttribute("rmi", "updateStation");
			request.setAttribute("stationMn", mn);
			request.setAttribute("username", WeatherSettings.getUserName());
			if (isPush != -1)
				request.setAttribute("push", isPush + "");
			if (!TextUtils.isEmpty(pushTime))
				request.setAttribute("pushTime", pushTime);
			responseData = invokeByServiceName(request, ServiceConfig.getProperty("station_service"));
		}
		return responseData;
	}
	
	/**
	 * mns travels as one string in "stationMns", and type is fixed at "2". The result is false on
	 * any exception or when no server is found.
	 */
	public static boolean addStation(String username, String mns){
		boolean success = false;
		Request request = new Request(ServiceConfig.getProperty("station_service"));
		request.setAttribute("rmi", "addStation");
		request.setAttribute("stationMns", mns);
		request.setAttribute("username", username);
		request.setAttribute("type", "2");
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("station_service"));
			success = responseData.isSuccess();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Mirror of addStation, using the removeStation operation with the same attributes.
	 */
	public static boolean removeStation(String username, String mns){
		boolean success = false;
		Request request = new Request(ServiceConfig.getProperty("station_service"));
		request.setAttribute("rmi", "removeStation");
		request.setAttribute("stationMns", mns);
		request.setAttribute("username", username);
		request.setAttribute("type", "2");
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("station_service"));
			success = responseData.isSuccess();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Returns the parsed station list for the given user, or null on any failure.
	 */
	public static List<WeatherStationInfo> getStations(String username){
		Request request = new Request(ServiceConfig.getProperty("station_service"));
		request.setAttribute("rmi", "getStation");
		request.setAttribute("username", username);
		List<WeatherStationInfo> stations = null;
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("station_service"));
			stations = gson.fromJson(responseData.getData(), new TypeToken<List<WeatherStationInfo>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stations;
	}
	
	/**
	 * Goes to web_station_service instead of station_service and sends the city in "city_name".
	 */
	public static List<WeatherStationInfo> getCityStations(String cityName){
		Request request = new Request(ServiceConfig.getProperty("web_station_service"));
		request.setAttribute("rmi", "city_station");
		request.setAttribute("city_name", cityName);
		List<WeatherStationInfo> stations = null;
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("web_station_service"));
			stations = gson.fromJson(responseData.getData(), new TypeToken<List<WeatherStationInfo>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stations;
	}
	
	/**
	 * Numbers are sent with String.valueOf; a distance of 5.0 goes out as "5.0". Coordinates use
	 * the keys "lat" and "lng" here, not "latitude" and "longitude".
	 */
	public static List<WeatherStationInfo> getSearchAroundStations(double latitude, double longitude, double distance){
		Request request = new Request(ServiceConfig.getProperty("station_service"));
		request.setAttribute("rmi", "getSearchAroundStation");
		request.setAttribute("distance", String.valueOf(distance));
		request.setAttribute("lat", String.valueOf(latitude));
		request.setAttribute("lng", String.valueOf(longitude));
		List<WeatherStationInfo> stations = null;
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("station_service"));
			stations = gson.fromJson(responseData.getData(), new TypeToken<List<WeatherStationInfo>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stations;
	}
	
	/**
	 * Saving goes through station_comment_service1, while findStationComments reads from
	 * station_comment_service2, so both properties must resolve to servers.
	 */
	public static boolean saveStationComment(StationComment comment){
		Request request = new Request(ServiceConfig.getProperty("station_comment_service1"));
		request.setAttribute("rmi", "save");
		request.setAttribute("pojo", gson.toJson(comment));
		boolean success = false;
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("station_comment_service1"));
			success = responseData.isSuccess();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * page is sent in "num" as decimal text; the result is the parsed list or null.
	 */
	public static List<StationComment> findStationComments(int page, String mn){
		Request request = new Request(ServiceConfig.getProperty("station_comment_service2"));
		request.setAttribute("rmi", "find");
		request.setAttribute("num", page+"");
		request.setAttribute("mn", mn);
		List<StationComment> comments = null;
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("station_comment_service2"));
			comments = gson.fromJson(responseData.getData(), new TypeToken<List<StationComment>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comments;
	}
	
	/**
	 * The request carries only the operation name. The result is the parsed ad list or null.
	 */
	public static List<WeatherAD> getHomeAds(){
		Request request = new Request(ServiceConfig.getProperty("ad_service"));
		request.setAttribute("rmi", "home");
		List<WeatherAD> ads = null;
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("ad_service"));
			ads = gson.fromJson(responseData.getData(), new TypeToken<List<WeatherAD>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ads;
	}
	
	/**
	 * mn is added only when non-empty, so an empty code sends a request with no station attribute.
	 */
	public static List<WeatherAD> getLifeAds(String mn){
		Request request = new Request(ServiceConfig.getProperty("life_ad_service"));
		request.setAttribute("rmi", "side");
		if (!TextUtils.isEmpty(mn)) {
			request.setAttribute("mn", mn);
		}
		List<WeatherAD> ads = null;
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("life_ad_service"));
			ads = gson.fromJson(responseData.getData(), new TypeToken<List<WeatherAD>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ads;
	}
	
	/**
	 * Returns the raw reply. level and the coordinates are sent as String.valueOf text; for
	 * example, a level of 12.0f becomes "12.0".
	 */
	public static ResponseData getAroundAqiSites(float level, double lat, double lng) throws Exception{
		Request request = new Request(ServiceConfig.getProperty("aqi_map_service"));
		request.setAttribute("rmi", "getAroundSites");
		request.setAttribute("level", String.valueOf(level));
		request.setAttribute("lat", String.valueOf(lat));
		request.setAttribute("lng", String.valueOf(lng));
		return invokeByServiceName(request, ServiceConfig.getProperty("aqi_map_service"));
	}
	
	/**
	 * Unlike getNearestStation this one lets exceptions propagate and returns the reply unparsed.
	 */
	public static ResponseData getStationBaseInfo(double latitude, double longitude) throws Exception{
		Request request = new Request(ServiceConfig.getProperty("station_service"));
		request.setAttribute("rmi", "stationBaseInfo");
		request.setAttribute("latitude", latitude + "");
		request.setAttribute("longitude", longitude + "");
		return invokeByServiceName(request, ServiceConfig.getProperty("station_service"));
	}
	
	/**
	 * Although it declares Exception, the lookup and parsing are both inside a catch-all, so it
	 * returns null rather than throwing for failures there.
	 */
	public static WeatherDeskRealData getDeskRealData(String mn) throws Exception{
		Request request = new Request(ServiceConfig.getProperty("web_station_service"));
		request.setAttribute("rmi", "findDeskData");
		request.setAttribute("mn", mn);
		WeatherDeskRealData realData = null;
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("web_station_service"));
			realData = gson.fromJson(responseData.getData(), WeatherDeskRealData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return realData;
	}

	/**
	 * Explicitly checks for a null reply before reading isSuccess. Any exception still ends in
	 * false, and all six strings are sent as given.
	 */
	public static boolean addDesk(String mn, String address, String lng, String lat, String city, String username) {
		boolean success = false;
		Request request = new Request(ServiceConfig.getProperty("web_station_service"));
		request.setAttribute("rmi", "addDesk");
		request.setAttribute("mn", mn);
		request.setAttribute("address", address);
		request.setAttribute("lng", lng);
		request.setAttribute("lat", lat);
		request.setAttribute("city", city);
		request.setAttribute("username", username);
		try {
			ResponseData responseData = invokeByServiceName(request, ServiceConfig.getProperty("web_station_service"));
			if(responseData != null){
				success = responseData.isSuccess();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
}
