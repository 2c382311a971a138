/*
 * Tests DownloadNewVersionService against the local backend. The service gets the download URL
 * from the backend's version answer and writes the file to apkPath. When the installed app and the
 * downloaded archive carry the same signature, an install screen is requested. Otherwise nothing
 * is installed, the file and the progress notification are removed, and in both cases the service
 * stops itself.
 */
package com.rk.android.weather.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.entity.NewVersion;
import com.rk.android.weather.util.StorageUtils;
import com.rk.android.weather.util.WeatherApi;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadNewVersionServiceTest {

	private RKApplication app;
	private String apkPath;

	@Before
	public void setUp() throws Exception {
		LocalServers.backend();
		app = (RKApplication) RuntimeEnvironment.getApplication();
		// The service writes here, so both tests inspect this path.
		apkPath = StorageUtils.getDirectory("/rk_weather/temp") + "/" + app.getPackageName() + ".apk";
	}

	/** Starts the download as the new-version dialog of BaseActivity does, with the stand-in's version. */
	private ServiceController<DownloadNewVersionService> startDownload() throws Exception {
		// The URL comes from the backend's version answer, parsed with the app's Gson as
		// BaseActivity's dialog would receive it.
		NewVersion version = WeatherApi.gson.fromJson(
				WeatherApi.checkAppVersion(app.getPackageName(), 1).getData(), NewVersion.class);
		Intent intent = new Intent(app, DownloadNewVersionService.class);
		intent.putExtra("download_url", version.getDownloadUrl());
		// Runs what is already queued on the main thread before the service exists, so those tasks
		// cannot interleave with its messages.
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildService(DownloadNewVersionService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void apkSignedLikeTheAppIsHandedToTheInstaller() throws Exception {
		// the host's package manager takes the downloaded file for this app, signed with its key
		Signature key = new Signature("3082");
		// The installed app and the archive at apkPath get the same Signature, so comparing their
		// signatures finds a match.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { key };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { key };
		// Archive info is keyed by path, so it must be the exact file the service writes.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apkPath, archive);

		ServiceController<DownloadNewVersionService> download = startDownload();
		Background.settle();

		// The install is requested as an ACTION_VIEW activity carrying the file Uri and the APK
		// MIME type.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File(apkPath)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		InputStream served = getClass().getClassLoader().getResourceAsStream("backend/files/RKWeather_1.1.apk");
		// A byte-for-byte match with the served resource shows the whole file was written.
		assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(apkPath).toPath()));
		assertTrue(shadowOf(download.get()).isStoppedBySelf());
	}

	@Test
	public void standInPlaceholderFailsTheSignatureCheckAndIsNotInstalled() throws Exception {
		// No archive info is registered in this test, so the downloaded file gets no matching
		// package info.
		ServiceController<DownloadNewVersionService> download = startDownload();
		Background.awaitExecutor();
		// the first message from the download shows the progress notification (what other threads,
		// such as an earlier test's weather animation, posted may come before it)
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Runs main-thread tasks one at a time, at most 1000, and stops as soon as the progress
		// notification exists. It must be caught now, because by the end of the download it is
		// cancelled again.
		for (int i = 0; i < 1000 && notifications.getNotification(-100002) == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		Notification progress = notifications.getNotification(-100002);
		View panel = progress.contentView.apply(app, new FrameLayout(app));
		assertEquals("正在下载新版本…", ((TextView) panel.findViewById(R.id.tvNotifyText)).getText().toString());
		assertEquals(100, ((ProgressBar) panel.findViewById(R.id.pbProgress)).getMax());

		Background.settle();
		// No install screen, no file left, the notification cancelled and the service stopped: all
		// four checks together show the rejected download was cleaned up.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(new File(apkPath).exists());
		assertNull(notifications.getNotification(-100002));
		assertTrue(shadowOf(download.get()).isStoppedBySelf());
	}
}
