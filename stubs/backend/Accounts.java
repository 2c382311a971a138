/*
 * Stand-in backend (see Backend): the accounts. login_service (sign-in), regist_service (the IMEI
 * account of a device that is not signed in), user_service (sign-up, name checks, validate codes,
 * password reset and change, the base info), user_data_service (weight, sleep length, the health
 * page's personal info), problem_service (feedback) and error_service (crash reports). Accounts,
 * health data, feedback and crashes are kept in memory. The push server (stubs/prosody) gets each
 * account by in-band registration with the same name and password, as RKService logs in there
 * first; a missing push server is passed over.
 * Codes in "data": "11" done, "10" name taken, "12" no such user, "13" wrong password;
 * checkUsername/checkNickname "1" taken, "0" free; regist_service "11" new, "12" known.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Accounts extends Service {

	/** The XMPP domain: the app's im_server, the VirtualHost of stubs/prosody. */
	private static final String IM_DOMAIN = "localhost";

	private static final class Account {
		final String username;
		String password; // md5 hex as the app sends it
		String nickname;
		String headPath; // avatar file id

		Account(String username, String password, String nickname) {
			this.username = username;
			this.password = password;
			this.nickname = nickname;
		}
	}

	private final int imPort = Integer.parseInt(Backend.data("servers").get("im_port").getAsString());
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Set<String> devices = new HashSet<String>();
	private final Map<String, String> validateCodes = new HashMap<String, String>();
	private final Map<String, Float> weights = new HashMap<String, Float>();
	private final Map<String, Float> sleepLens = new HashMap<String, Float>();
	private final Map<String, JsonObject> personals = new HashMap<String, JsonObject>();
	final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
	final List<JsonObject> crashes = new ArrayList<JsonObject>();

	Accounts(Backend backend) {
		super(backend);
	}

	@Override
	synchronized Object call(Call call) {
		String rmi = call.rmi() == null ? "" : call.rmi();
		Account account = accounts.get(call.get("username"));
		switch (call.service + "." + rmi) {
		case "login_service.":
			if (account == null) {
				return "12";
			}
			if (!account.password.equals(call.get("password"))) {
				return "13";
			}
			imRegister(account.username, account.password);
			return "11";
		case "regist_service.":
			imRegister(call.get("username"), call.get("password"));
			return devices.add(call.get("username")) ? "11" : "12";
		case "user_service.regist":
			if (account != null) {
				return "10";
			}
			account = new Account(call.get("username"), call.get("password"), call.get("nickname"));
			accounts.put(account.username, account);
			imRegister(account.username, account.password);
			return "11";
		case "user_service.checkUsername":
			return account != null ? "1" : "0";
		case "user_service.checkNickname":
			for (Account other : accounts.values()) {
				if (other.nickname != null && other.nickname.equals(call.get("nickname"))) {
					return "1";
				}
			}
			return "0";
		case "user_service.sendMsg":
			validateCodes.put(call.get("phone"), call.get("validateCode"));
			return null;
		case "user_service.resetPassword":
			return setPassword(account, call.get("password"));
		case "user_service.modifyPassword":
			if (account != null && !account.password.equals(call.get("password"))) {
				return "13";
			}
			return setPassword(account, call.get("newPassword"));
		case "user_service.getUserBaseInfo":
			if (account == null) {
				return null;
			}
			JsonObject info = new JsonObject();
			info.addProperty("userName", account.username);
			info.addProperty("nickName", account.nickname);
			info.addProperty("avatarPath", account.headPath);
			return info;
		case "user_service.updateUserBaseInfo":
			if (account == null) {
				return "12";
			}
			account.nickname = call.get("nickname");
			account.headPath = call.get("headPath");
			return "11";
		case "user_data_service.weight":
			JsonObject weight = call.pojo("pojo", JsonObject.class);
			weights.put(weight.get("username").getAsString(), weight.get("weight").getAsFloat());
			return null;
		case "user_data_service.sleep":
			JsonObject sleep = call.pojo("pojo", JsonObject.class);
			sleepLens.put(sleep.get("username").getAsString(), sleep.get("sleepLen").getAsFloat());
			return null;
		case "user_data_service.personal":
			JsonObject personal = call.pojo("pojo", JsonObject.class);
			personals.put(personal.get("username").getAsString(), personal);
			return null;
		case "user_data_service.get":
			JsonObject stored = personals.get(call.get("username"));
			return stored == null ? "null" : stored;
		case "problem_service.saveOrUpdate":
			feedbacks.add(call.pojo("pojo", JsonObject.class));
			return null;
		case "error_service.saveOrUpdate":
			crashes.add(call.pojo("pojo", JsonObject.class));
			return null;
		default:
			throw unknown(call);
		}
	}

	/** The nickname of a signed-up user, or null. */
	synchronized String nickname(String username) {
		Account account = accounts.get(username);
		return account == null ? null : account.nickname;
	}

	/** The avatar file id (headPath) of a signed-up user, or null. */
	synchronized String head(String username) {
		Account account = accounts.get(username);
		return account == null ? null : account.headPath;
	}

	/** The validate code last sent to a phone (the text message the user reads), or null. */
	synchronized String validateCode(String phone) {
		return validateCodes.get(phone);
	}

	private String setPassword(Account account, String password) {
		if (account == null) {
			return "12";
		}
		imChangePassword(account.username, account.password, password);
		account.password = password;
		return "11";
	}

	private void imRegister(String username, String password) {
		im(username, password, null);
	}

	private void imChangePassword(String username, String oldPassword, String password) {
		im(username, password, oldPassword);
	}

	/**
	 * XEP-0077 on the push server: registers the account, or with the old password signs in
	 * (SASL PLAIN, bind) and changes the password. An existing account or an absent server is
	 * passed over.
	 */
	private void im(String username, String password, String oldPassword) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), imPort), 2000);
			socket.setSoTimeout(5000);
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
			String stream = "<?xml version='1.0'?><stream:stream to='" + IM_DOMAIN
					+ "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>";
			exchange(out, in, stream, "</stream:features>");
			if (oldPassword != null) {
				String plain = Base64.getEncoder().encodeToString(("\0" + username + "\0" + oldPassword)
						.getBytes(StandardCharsets.UTF_8));
				if (!exchange(out, in, "<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
						+ plain + "</auth>", "<success", "</failure>").contains("<success")) {
					return;
				}
				exchange(out, in, stream, "</stream:features>");
				exchange(out, in, "<iq type='set' id='bind'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/></iq>",
						"id='bind'");
			}
			exchange(out, in, "<iq type='set' id='reg'><query xmlns='jabber:iq:register'><username>" + username
					+ "</username><password>" + password + "</password></query></iq>", "id='reg'");
			out.write("</stream:stream>");
			out.flush();
		} catch (IOException e) {
			// no push server (e.g. a test that does not start it)
		}
	}

	/** Sends some XML and reads until one of the marks has come and a tag is complete. */
	private static String exchange(Writer out, Reader in, String xml, String... marks) throws IOException {
		out.write(xml);
		out.flush();
		StringBuilder read = new StringBuilder();
		char[] buffer = new char[4096];
		while (true) {
			int n = in.read(buffer);
			if (n < 0) {
				throw new IOException("push server closed the stream");
			}
			read.append(buffer, 0, n);
			String text = read.toString().replace('"', '\'');
			for (String mark : marks) {
				if (text.contains(mark) && text.endsWith(">")) {
					return text;
				}
			}
		}
	}
}
