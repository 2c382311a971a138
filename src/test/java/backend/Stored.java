package backend;

import com.google.gson.JsonObject;
import com.rk.android.weather.LocalServers;

import java.util.ArrayList;
import java.util.List;

/** What the stand-in keeps for an account that only its user would see (package-private there). */
public final class Stored {

	private Stored() {
	}

	/** The validate code texted to a phone: what the user reads in the text message. */
	public static String validateCode(String phone) throws Exception {
		// Each accessor starts the backend first if nothing is listening on its port.
		return LocalServers.backend().accounts.validateCode(phone);
	}

	public static String nickname(String phone) throws Exception {
		return LocalServers.backend().accounts.nickname(phone);
	}

	/** The texts of the feedback that a user sent. */
	public static List<String> feedbacks(String phone) throws Exception {
		Accounts accounts = LocalServers.backend().accounts;
		List<String> texts = new ArrayList<String>();
		// Locked because the backend's request threads add feedback concurrently.
		synchronized (accounts) {
			for (JsonObject feedback : accounts.feedbacks) {
				// phone must be non-null. Entries are matched on their "loginNm" field.
				if (phone.equals(feedback.get("loginNm").getAsString())) {
					texts.add(feedback.get("content").getAsString());
				}
			}
		}
		return texts;
	}

	/** The avatar's file id. */
	public static String head(String phone) throws Exception {
		return LocalServers.backend().accounts.head(phone);
	}
}
