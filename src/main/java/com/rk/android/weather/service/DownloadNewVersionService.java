/*
 * Downloads a newer APK of this app and hands it to the installer. onStartCommand reads a relative
 * path from the download_url extra and runs DownloadTask on the shared executor. The task finds
 * the host in the server table, syncing the server list once if the entry is missing, and fetches
 * the whole file into memory. It writes the file to the temp directory and installs it only if its
 * package name and signatures match the installed app. Progress and completion go to the
 * DownloadHandler as MSG_PROGRESS and MSG_DONE, and updateProgress redraws a single ongoing
 * notification.
 */
package com.rk.android.weather.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.rk.android.weather.R;
import com.rk.android.weather.RKApplication;
import com.rk.android.weather.ServiceConfig;
import com.rk.android.weather.db.ServerDBUtil;
import com.rk.android.weather.entity.Server;
import com.rk.android.weather.util.ApkUtils;
import com.rk.android.weather.util.FileUtil;
import com.rk.android.weather.util.LoginUtil;
import com.rk.android.weather.util.NetworkUtils;
import com.rk.android.weather.util.StorageUtils;
import com.rk.android.weather.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;

public class DownloadNewVersionService extends Service {

	/**
	 * Handler message codes: MSG_PROGRESS carries a percent as an Integer in obj, and MSG_DONE is
	 * sent once after success, failure or cancellation.
	 */
	private static final int MSG_PROGRESS = 10001;
	private static final int MSG_DONE = 10002;

	NotificationManager notificationManager = null;
	private Notification notification = null;
	private Handler handler = null;
	private String downloadUrl = null;
	private String apkPath = null;
	/**
	 * Intent extra key under which callers pass the relative download path.
	 */
	public final static String downloadUrlKey = "download_url";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		startDownload(intent);

		return super.onStartCommand(intent, flags, startId);
	}

	private void startDownload(Intent intent) {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// A new handler is built on every start, so messages from this download go to the handler
		// created here.
		handler = new DownloadHandler(this);

		// A null intent keeps whatever downloadUrl was set before.
		if (intent != null)
			downloadUrl = intent.getStringExtra(downloadUrlKey);

		// Fixed target path of the form <temp dir>/<package name>.apk, so every download reuses
		// the same file.
		apkPath = StorageUtils.getDirectory("/rk_weather/temp") + "/" + getPackageName()
				+ ".apk";

		ToastUtils.showToast(getString(R.string.str_download_tip), true);
		// Runs on RKApplication.executor instead of AsyncTask's default executor.
		new DownloadTask().executeOnExecutor(RKApplication.executor);
	}

	public Handler getHandler() {
		return this.handler;
	}

	/**
	 * Progress is 0 to 100 against a bar maximum of 100. The notification is built on first use
	 * and reposted under the fixed id -100002, so each call replaces the same entry. Nothing
	 * happens until startDownload has set notificationManager.
	 */
	public void updateProgress(int progress) {
		if (notificationManager != null) {
			if (notification == null) {// 初始化Notification
				createNotification();
			}
			notification.contentView.setProgressBar(R.id.pbProgress, 100,
					progress, false);
			notificationManager.notify(-100002,
					notification);
		}
	}

	private void createNotification() {
		notification = new Notification(R.drawable.push,
				getString(R.string.app_name), System.currentTimeMillis());
		notification.contentView = createNotificationView();
		// FLAG_ONGOING_EVENT keeps the notification from being dismissed by the user while it is
		// shown.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
	}

	private RemoteViews createNotificationView() {
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.download_new_version);
		remoteViews.setImageViewResource(R.id.notifyIcon, R.drawable.push);
		remoteViews.setTextViewText(R.id.tvNotifyText,
				getString(R.string.str_downloading));
		return remoteViews;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The outcome is kept in the success field, not in the returned Boolean; doInBackground
	 * returns null and onDownloadFinished reads success instead.
	 */
	class DownloadTask extends AsyncTask<String, Integer, Boolean> {
		private boolean success = false;
		private int downloadedBytes = 0;
		private int totalBytes = 0;

		/**
		 * Checked between reads; once it is true the read loop stops and the download counts as
		 * failed.
		 */
		boolean cancelled = false;

		private DownloadTask() {
		}

		protected Boolean doInBackground(String... arg0) {
			// The 5-minute timer is armed before any network work begins.
			scheduleTimeout();

			fetchApk();

			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onDownloadFinished(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			reportProgress(values);
		}

		private void fetchApk() {
			InputStream inputStream = null;
			ByteArrayOutputStream byteArrayOutputStream = null;

			// An empty path or no network fails the task before the old file is deleted or the
			// server is looked up.
			if (TextUtils.isEmpty(downloadUrl)) {
				success = false;
				return;
			} else {
				if (!NetworkUtils.isNetworkAvailableInApp()) {
					success = false;
					return;
				}
			}

			// 删除历史下载的Apk文件
			FileUtil.deleteFile(apkPath);

			ServerDBUtil dbUtil = new ServerDBUtil(getContentResolver());
			Server server = dbUtil.getServer(ServiceConfig
					.getProperty("apk_download_url"));
			
			// If the apk_download_url server is not stored yet, the server list is synced once and
			// read again; if it is still missing, the task fails.
			if(server==null){
				if(LoginUtil.syncServers(DownloadNewVersionService.this)){
					server = dbUtil.getServer(ServiceConfig
							.getProperty("apk_download_url"));
				}
			}

			if (server != null) {
				downloadUrl = "http://" + server.getIp() + ":"
						+ server.getPort() + server.getNameSpace() + downloadUrl;
			} else {
				success = false;
				return;
			}

			// Posts 0 percent to the handler before connecting, so the handler sees the start
			// before the first chunk arrives.
			Message msg = new Message();
			msg.what = MSG_PROGRESS;
			msg.obj = 0;
			handler.sendMessage(msg);

			try {
				URL url = new URL(downloadUrl);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setConnectTimeout(5 * 1000);
				connection.setRequestMethod("GET");

				int responseCode = connection.getResponseCode();
				if (HttpURLConnection.HTTP_OK == responseCode) {
					// The content length feeds the percent calculation in reportProgress; a value
					// of 0 suppresses every progress message.
					totalBytes = connection.getContentLength();
					inputStream = connection.getInputStream();
					byteArrayOutputStream = new ByteArrayOutputStream();
					int len;
					byte[] buffer = new byte[8192];
					// Each chunk size is published before it is buffered, and the whole file stays
					// in memory until the loop ends.
					while ((-1 != (len = inputStream.read(buffer)))
							&& (!cancelled)) {
						publishProgress(len);
						byteArrayOutputStream.write(buffer, 0, len);
					}

					// A cancelled run writes nothing. A complete run is saved and kept only if the
					// signature check passes; otherwise the file is deleted again.
					if (cancelled) {
						success = false;
					} else {
						byte[] data = byteArrayOutputStream.toByteArray();
						saveApk(data);
						if (isSignedAsThisApp()) {
							success = true;
						} else {
							FileUtil.deleteFile(apkPath);
							success = false;
						}
					}
				} else {
					success = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
					if (byteArrayOutputStream != null)
						byteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * True only when the archive parses, names this app's package, carries at least one
		 * signature and has a signature array equal to the installed one, element by element and
		 * in order. Any exception gives false.
		 */
		private boolean isSignedAsThisApp() {
			try {
				PackageManager pm = getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
						PackageManager.GET_SIGNATURES);
				PackageInfo installed = pm.getPackageInfo(getPackageName(),
						PackageManager.GET_SIGNATURES);
				return archive != null && installed != null
						&& getPackageName().equals(archive.packageName)
						&& archive.signatures != null
						&& archive.signatures.length > 0
						&& Arrays.equals(archive.signatures, installed.signatures);
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * Creates the temp directory if needed. An existing file is deleted first, so opening it
		 * in append mode still writes only the new bytes. Any I/O error propagates to the catch in
		 * fetchApk and marks the download as failed.
		 */
		private void saveApk(byte[] data) throws Exception {
			File dir = new File(StorageUtils.getDirectory("/rk_weather/temp"));
			if (!dir.exists())
				dir.mkdirs();
			File file = new File(apkPath);
			if (file.exists()) {
				file.delete();
			} else {
				file.createNewFile();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(file, true);
			fileOutputStream.write(data);
			fileOutputStream.flush();
			fileOutputStream.close();
		}

		private int lastPercent = 0;

		/**
		 * Runs on the main thread through onProgressUpdate, with one chunk size per call. Messages
		 * are throttled to steps of at least 10 percent, except that 100 is always sent. Example
		 * with a total of 100000 bytes and 8192 bytes per read: 8192 bytes give 8% (sent as the
		 * first), 16384 give 16% (skipped, only 8 above), 24576 give 24% (sent).
		 */
		protected void reportProgress(Integer... values) {
			if (totalBytes != 0) {
				downloadedBytes += values[0];
				int percent = downloadedBytes * 100 / totalBytes;
				// Integer division yields 0 until a full percent is reached, and nothing is sent
				// for that.
				if (percent == 0) {
					return;
				}
				if (percent != 100) {
					if ((lastPercent != 0) && ((percent - lastPercent) < 10)) {
						return;
					}
				}
				lastPercent = percent;
				Message msg = new Message();
				msg.what = MSG_PROGRESS;
				msg.obj = percent;
				handler.sendMessage(msg);
			}
			super.onProgressUpdate(values);
		}

		/**
		 * On success installs the file through ApkUtils, otherwise shows the failure toast;
		 * MSG_DONE is posted in both cases.
		 */
		protected void onDownloadFinished(Boolean result) {
			super.onPostExecute(result);
			if (!success) {
				ToastUtils.showToast(getString(R.string.str_download_failed),
						false);
			} else {
				ApkUtils.install(DownloadNewVersionService.this, apkPath);
			}
			sendDoneMessage();
		}

		private void sendDoneMessage() {
			Message msg = new Message();
			msg.what = MSG_DONE;
			handler.sendMessage(msg);
		}

		/**
		 * AsyncTask calls this instead of onPostExecute after cancellation, so MSG_DONE is sent
		 * here as well.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			ToastUtils.showToast(getString(R.string.str_download_time_out),
					false);
			sendDoneMessage();
		}

		/**
		 * Schedules DownloadTimeoutTask with this task on a new Timer after 5 * 60 * 1000 = 300000
		 * ms.
		 */
		private void scheduleTimeout() {
			new Timer().schedule(new DownloadTimeoutTask(this), 5 * 60 * 1000);
		}
	}
}
