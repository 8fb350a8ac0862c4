/*
 * doUpdateAPK downloads on a new thread into the file ApkProvider names, then posts the installer
 * intent to the activity's UI thread, pointing it at ApkProvider's content URI. Each call
 * overwrites the same update.apk.
 */
package com.melraria.util;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an update APK and opens Android's package installer on it.
 */
public class UpdateAPK {

	public static final String APK_TYPE = "application/vnd.android.package-archive";

	private static UpdateAPK _instance;

	public static UpdateAPK getInstance() {
		if (_instance == null) {
			_instance = new UpdateAPK();
		}
		return _instance;
	}

	/** Downloads url off the main thread into the app's storage; a failed download opens nothing. */
	public void doUpdateAPK(final Activity activity, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File apk = ApkProvider.file(activity);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						// Any status other than 200 counts as a failure and goes to the same
						// cleanup as an I/O error.
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
						in.transferTo(out);
					}
				} catch (IOException e) {
					MelraRiaLog.e("UpdateAPK", "downloading " + url + ": " + e);
					// The partial file is removed, and this call opens no installer.
					apk.delete();
					return;
				}
				// The download runs on its own thread, so the intent is handed back to the
				// activity's UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// From target SDK 24 on the installer takes the APK as a content:// URI.
						Intent install = new Intent(Intent.ACTION_VIEW);
						install.setDataAndType(ApkProvider.uri(activity), APK_TYPE);
						// The read grant lets the installer open the APK through ApkProvider;
						// NEW_TASK starts the installer in its own task.
						install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(install);
					}
				});
			}
		}).start();
	}
}
