/*
 * Drives the My page's about, feedback and update rows on a newly signed-in account. The tests
 * check what each screen shows, what the local backend stores and which service is started. Each
 * test builds MyActivity anew and follows taps to the next activity through the Screens helpers.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.newPhone;
import static com.rk.android.weather.ui.Screens.opened;
import static com.rk.android.weather.ui.Screens.signedIn;
import static com.rk.android.weather.ui.Screens.tap;
import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.toast;
import static com.rk.android.weather.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rk.android.weather.Background;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.service.DownloadNewVersionService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Stored;

/** The My page's 关于 (and its version notes), 意见反馈 and 检查更新, signed in. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	private String phone;
	private MyActivity my;

	/**
	 * Signs in a new phone number before MyActivity is built, so the page starts signed in.
	 * Background.settle lets the page's background work finish before any tap.
	 */
	@Before
	public void openTheMyPage() throws Exception {
		phone = newPhone();
		signedIn(phone, "secret1", "用户" + phone.substring(7));
		my = Robolectric.buildActivity(MyActivity.class).setup().get();
		Background.settle();
	}

	@Test
	public void aboutShowsTheVersionAndOpensItsNotesServedByTheStandIn() throws Exception {
		tap(my, R.id.rlAbout);
		AboutActivity about = opened(my, AboutActivity.class);
		assertEquals("V1.0", text(about, R.id.tvVersionName));

		tap(about, R.id.rlVersionDes);
		VersionDesActivity notes = opened(about, VersionDesActivity.class);
		String url = shadowOf((WebView) notes.findViewById(R.id.contentWebView)).getLastLoadedUrl();
		// The notes page is loaded from the local backend on port 18080. The test then fetches the
		// same address over HTTP to show that the page is really served.
		assertEquals("http://127.0.0.1:18080/files/version/1", url);
		try (InputStream page = new URL(url).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>版本说明</title>"));
		}
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneIsRefused() throws Exception {
		tap(my, R.id.rlFeedback);
		FeedbackActivity feedback = opened(my, FeedbackActivity.class);
		// An empty text must be refused with a tip. The screen stays open and nothing is stored
		// for this phone.
		type(feedback, R.id.etFeedback, "");
		tap(feedback, R.id.btnFeedback);
		assertEquals(feedback.getString(R.string.str_feedback_tip), toast());
		assertFalse(feedback.isFinishing());
		assertEquals(List.of(), Stored.feedbacks(phone));

		// Leading and trailing spaces are trimmed before sending: " 希望增加降水预报 " is stored as
		// "希望增加降水预报".
		type(feedback, R.id.etFeedback, " 希望增加降水预报 ");
		tap(feedback, R.id.btnFeedback);
		assertEquals(feedback.getString(R.string.str_feedback_success), toast());
		assertTrue(feedback.isFinishing());
		assertEquals(List.of("希望增加降水预报"), Stored.feedbacks(phone));
	}

	@Test
	public void checkUpdateOffersTheNewerVersionAndDownloadsItOrSaysItIsTheLatest() throws Exception {
		tap(my, R.id.rlCheckUpdate);
		Dialog offer = ShadowDialog.getLatestDialog();
		// The offer describes version 1.1. Confirming it closes the dialog and starts
		// DownloadNewVersionService with the apk name in the download_url extra.
		assertTrue(((TextView) offer.findViewById(R.id.tvDescription)).getText().toString().startsWith("1.1版本更新内容"));
		offer.findViewById(R.id.btnSure).performClick();
		assertFalse(offer.isShowing());
		Intent download = shadowOf(RKApplication.getInstance()).getNextStartedService();
		assertEquals(DownloadNewVersionService.class.getName(), download.getComponent().getClassName());
		assertEquals("RKWeather_1.1.apk", download.getStringExtra("download_url"));

		// the installed app is already the stand-in's latest (version code 2)
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(my.getPackageName()).versionCode = 2;
		// With the installed versionCode raised to 2, the same row only toasts that the app is up
		// to date.
		tap(my, R.id.rlCheckUpdate);
		assertEquals(my.getString(R.string.str_is_new), toast());
	}
}
