/*
 * Exercises the desk air monitor screens against the local backend and a simulated device. The
 * tests cover adding a device code, activating it over a faked Wi-Fi connection, reading a code
 * from a QR picture, rejecting bad input, and opening a device by share code. Before each test the
 * phone is placed at Places' coordinates and a new account is signed in. Robolectric shadows
 * supply the network, Wi-Fi, clipboard and started activities. Results are passed between screens
 * by hand: the test takes each started intent, builds the next activity from it and feeds its
 * result back to the caller.
 */
package com.rk.android.weather.ui;

import static com.rk.android.weather.ui.Screens.tap;
import static com.rk.android.weather.ui.Screens.text;
import static com.rk.android.weather.ui.Screens.toast;
import static com.rk.android.weather.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rk.android.weather.Background;
import com.rk.android.weather.LocalServers;
import com.rk.android.weather.Places;
import com.rk.android.weather.R;
import com.rk.android.weather.entity.WeatherDeskRealData;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.AppConstants;
import com.rk.android.weather.util.WeatherApi;
import com.rk.android.weather.zxing.CaptureActivity;

import device.DeskDevice;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The desk air monitor: add and activate one from the Life tab, scan its code, view a shared one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeskDeviceTest {

	/**
	 * Shared by onWifi and DeskDevice, so the network the phone reports is the one the device is
	 * given to join.
	 */
	private static final String SSID = "RK-Home", BSSID = "aa:bb:cc:dd:ee:ff", WIFI_PASSWORD = "12345678";

	@Before
	public void start() throws Exception {
		LocalServers.backend();
		Places.phoneAt(Places.LATITUDE, Places.LONGITUDE);
		// This static field is cleared so that a device name left by another test does not carry
		// into this one.
		AppConstants.deviceName = null;
		Screens.signedIn(Screens.newPhone(), "abc123", "桌面");
	}

	/** The 生活 tab as MainActivity's LocalActivityManager starts it, on its 家庭 page. */
	private static ActivityController<LifeActivity> homePage() throws Exception {
		// Returns the controller rather than the activity, so a test can pause and resume the tab
		// to make it reload.
		ActivityController<LifeActivity> tab = Screens.tab(R.id.tabLife);
		tap(tab.get(), R.id.home_tab);
		return tab;
	}

	/** The phone on the Wi-Fi network SSID, which is the loopback network here. */
	private static void onWifi() {
		Context app = RuntimeEnvironment.getApplication();
		// Reports a connected Wi-Fi network as the active one, so the phone appears to be on
		// Wi-Fi.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(SSID);
		shadowOf(info).setBSSID(BSSID);
		// The Wi-Fi address is the loopback address, matching the DHCP ipAddress set below.
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007f; // 127.0.0.1/8
		dhcp.netmask = 0x000000ff;
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(wifi).setDhcpInfo(dhcp);
	}

	@Test
	public void aDeviceAddedFromTheLifeTabIsRegisteredGetsTheWifiAndShowsOnTheHomePage() throws Exception {
		ActivityController<LifeActivity> life = homePage();
		// Before any device is added, the home page shows the no-device view.
		assertEquals(View.VISIBLE, life.get().findViewById(R.id.no_device_view).getVisibility());
		tap(life.get(), R.id.btnAddDevice);
		AddDeskDeviceActivity add = Screens.opened(life.get(), AddDeskDeviceActivity.class);
		assertEquals("北京", text(add, R.id.tvLocation));

		// a 15-digit code gets its leading zero
		type(add, R.id.etMac, "860000000000001");
		type(add, R.id.etAds, "书房");
		// Next starts activation for a result with request code 2, carrying the padded 16-digit
		// code as mac. For example, 860000000000001 (15 digits) becomes 0860000000000001.
		tap(add, R.id.btNext);
		ShadowActivity.IntentForResult next = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(2, next.requestCode);
		assertEquals("0860000000000001", next.intent.getStringExtra("mac"));

		// Wi-Fi is faked before the activation screen is built, because that screen reads the SSID
		// during setup, as its tvSSID text shows.
		onWifi();
		ActivationDeskDeviceActivity activation = Robolectric.buildActivity(ActivationDeskDeviceActivity.class,
				next.intent).setup().get();
		assertEquals("SSID:" + SSID, text(activation, R.id.tvSSID));
		type(activation, R.id.etPwd, WIFI_PASSWORD);
		// The simulated device exists only inside this block. Tapping finish must make it join
		// with these credentials before it is closed.
		try (DeskDevice device = new DeskDevice(SSID, BSSID, WIFI_PASSWORD, "a0b1c2d3e4f5")) {
			tap(activation, R.id.btFinish);
			assertTrue(device.joined());
		}
		assertEquals("激活成功", toast());
		assertTrue(activation.isFinishing());
		// Activation ends with result code 1. The backend then holds the device with the typed
		// name and the phone's city.
		assertEquals(1, shadowOf(activation).getResultCode());
		WeatherDeskRealData stored = WeatherApi.getDeskRealData("0860000000000001");
		assertEquals("书房", stored.getAddress());
		assertEquals("北京", stored.getCity());

		// The activation result is handed to the add screen by hand, and the add screen then
		// finishes.
		shadowOf(add).receiveResult(next.intent, 1, shadowOf(activation).getResultIntent());
		assertTrue(add.isFinishing());
		// Pausing and resuming the tab makes it load the devices again. Settle waits for that
		// load, after which the device view shows the new name.
		life.pause().resume();
		Background.settle();
		assertEquals(View.VISIBLE, life.get().findViewById(R.id.device_view).getVisibility());
		assertEquals("书房", text(life.get(), R.id.device_name));
	}

	@Test
	public void theScannerReadsTheCodeFromAPictureIntoTheCodeField() throws Exception {
		AddDeskDeviceActivity add = Robolectric.buildActivity(AddDeskDeviceActivity.class).setup().get();
		// scan returns the add screen, whose code field then holds the text encoded in the
		// picture.
		assertEquals("0860000000000009", text(scan(add, picture("0860000000000009")), R.id.etMac));
		// a picture without a code
		type(add, R.id.etMac, "");
		scan(add, picture(null));
		assertEquals("扫码失败，请重新尝试", toast());
		assertEquals("", text(add, R.id.etMac));
	}

	/** Taps the scan button, picks the picture in the scanner and hands its answer back. */
	private static AddDeskDeviceActivity scan(AddDeskDeviceActivity add, File picture) throws Exception {
		tap(add, R.id.btScan);
		// The add screen starts CaptureActivity for a result. The scanner at once asks for a
		// picture with ACTION_GET_CONTENT, which is answered with a file Uri.
		ShadowActivity.IntentForResult toScanner = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), toScanner.intent.getComponent().getClassName());
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, toScanner.intent).setup().get();
		ShadowActivity.IntentForResult toGallery = shadowOf(scanner).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, toGallery.intent.getAction());
		shadowOf(scanner).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(scanner.isFinishing());
		// Whatever result code and intent the scanner set go back to the add screen, so the
		// success and failure cases take the same path.
		shadowOf(add).receiveResult(toScanner.intent, shadowOf(scanner).getResultCode(),
				shadowOf(scanner).getResultIntent());
		return add;
	}

	/** A PNG with the QR code of the text, or a blank one. */
	private static File picture(String code) throws Exception {
		// The picture is 240 by 240 pixels: black where the QR matrix has a bit set, white
		// elsewhere. With no code the matrix is null and the picture is all white.
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		BitMatrix matrix = code == null ? null : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		// A temporary file that is deleted when the JVM exits, so repeated runs leave no pictures
		// behind.
		File file = File.createTempFile("code", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		return file;
	}

	@Test
	public void theAddScreenRefusesAnEmptyOrOverlongCodeAndAMissingName() throws Exception {
		AddDeskDeviceActivity add = Robolectric.buildActivity(AddDeskDeviceActivity.class).setup().get();
		// The checks run in order: empty code, then a 17-digit code, then a valid 16-digit code
		// with no name. Each stops at its own toast, and no activity is started.
		tap(add, R.id.btNext);
		assertEquals("请输入设备编号", toast());
		type(add, R.id.etMac, "08600000000000012");
		tap(add, R.id.btNext);
		assertEquals("请输入合法的设备编号", toast());
		type(add, R.id.etMac, "0860000000000001");
		tap(add, R.id.btNext);
		assertEquals("请输入设备名称", toast());
		assertEquals(null, shadowOf(add).getNextStartedActivity());
	}

	@Test
	public void aCopiedShareCodeShowsThatDevicesReadings() throws Exception {
		// The device is registered directly through the API with a name, coordinates, a city and
		// an owner phone, so the share screen has readings to show.
		assertTrue(WeatherApi.addDesk("0860000000000002", "客厅", "116.3975", "39.9087", "北京", "13900000000"));
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds the share text with the code between # marks. The key screen fills
		// etKey with just the 16 digits.
		clipboard.setPrimaryClip(ClipData.newPlainText("", "我的桌面设备，分享码:#0860000000000002#"));
		ActivityController<LifeActivity> life = homePage();
		tap(life.get(), R.id.btnSearchKeyDevice);
		DeskDeviceShareKeyActivity key = Screens.opened(life.get(), DeskDeviceShareKeyActivity.class);
		assertEquals("0860000000000002", text(key, R.id.etKey));
		tap(key, R.id.btNext);
		DeskDeviceShareActivity share = Screens.opened(key, DeskDeviceShareActivity.class);

		// Readings are compared with what the backend returns for the same code rather than with
		// fixed values. The PM2.5 label has two spaces after the colon.
		WeatherDeskRealData data = WeatherApi.getDeskRealData("0860000000000002");
		assertEquals(View.VISIBLE, share.findViewById(R.id.device_view).getVisibility());
		assertEquals("客厅", text(share, R.id.device_name));
		assertEquals("pm2.5:  " + data.getPm25(), text(share, R.id.pm25Val));
		assertEquals(data.getPm25LevelDesc(), text(share, R.id.item3));
		assertEquals("北京", text(share, R.id.item7));
		assertEquals(data.getTemp(), text(share, R.id.wdTV));
		assertEquals(data.getHumi(), text(share, R.id.sdTV));
	}

	@Test
	public void anEmptyShareCodeIsRefusedAWrongOneFindsNoDeviceAndSignedOutAsksToSignIn() throws Exception {
		DeskDeviceShareKeyActivity key = Robolectric.buildActivity(DeskDeviceShareKeyActivity.class).setup().get();
		tap(key, R.id.btNext);
		assertEquals("请输入分享码", toast());
		assertEquals(null, shadowOf(key).getNextStartedActivity());

		// A well-formed code that no device has opens the share screen, which shows the failure
		// toast and the no-device view.
		type(key, R.id.etKey, "0000000000000000");
		tap(key, R.id.btNext);
		DeskDeviceShareActivity share = Screens.opened(key, DeskDeviceShareActivity.class);
		assertEquals("设备数据加载失败", toast());
		assertEquals(View.VISIBLE, share.findViewById(R.id.no_device_view).getVisibility());
		assertEquals(View.GONE, share.findViewById(R.id.device_view).getVisibility());
		assertEquals("设备不存在", text(share, R.id.tipWords));

		// With the stored password cleared, the share screen asks the user to sign in instead of
		// showing data, and the device view stays hidden.
		WeatherSettings.setPassword("");
		share = Robolectric.buildActivity(DeskDeviceShareActivity.class,
				new Intent().putExtra("mn", "0860000000000002")).setup().get();
		Background.settle();
		assertEquals("请先登录", text(share, R.id.tipWords));
		assertEquals(View.GONE, share.findViewById(R.id.device_view).getVisibility());
	}
}
