/*
 * Blocking HTTP helpers that return the answer body as UTF-8 text, or null on any failure. request
 * runs send on a fresh thread and joins it, so the caller gets the result synchronously while the
 * connection itself runs off the calling thread.
 */
package com.melraria.helper;

import com.melraria.util.MelraRiaLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SdkTools {

	/** The answer's text, or null when the request fails. */
	public static String httpGet(String url) {
		return request(url, null);
	}

	/** POSTs body as a form; the answer's text, or null when the request fails. */
	public static String httpPost(String url, String body) {
		return request(url, body);
	}

	// Android forbids network on the main thread, so the request runs on its own thread and the
	// caller waits for its answer.
	private static String request(final String url, final String body) {
		final String[] answer = new String[1];
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				answer[0] = send(url, body);
			}
		});
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// An interrupt while waiting returns whatever answer[0] holds at that moment, usually
		// null, and leaves the interrupt flag set for the caller.
		return answer[0];
	}

	private static String send(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 10 s and each read up to 15 s, and the calling thread
			// stays blocked for that long.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// A body makes this a POST, since setDoOutput changes the default GET; for example,
			// httpPost(url, "a=1&b=2") sends those 7 bytes as a form.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// Only 200 counts; any other status, including other 2xx codes, is logged and gives
			// null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				MelraRiaLog.e("SdkTools", url + ": HTTP " + conn.getResponseCode());
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			MelraRiaLog.e("SdkTools", url + ": " + e);
			return null;
		}
	}
}
