package backend;

import com.rk.android.weather.LocalServers;

/** What the stand-in keeps for an account that only its user would see (package-private there). */
public final class Stored {

	private Stored() {
	}

	/** The validate code texted to a phone: what the user reads in the text message. */
	public static String validateCode(String phone) throws Exception {
		return LocalServers.backend().accounts.validateCode(phone);
	}

	public static String nickname(String phone) throws Exception {
		return LocalServers.backend().accounts.nickname(phone);
	}

	/** The avatar's file id. */
	public static String head(String phone) throws Exception {
		return LocalServers.backend().accounts.head(phone);
	}
}
