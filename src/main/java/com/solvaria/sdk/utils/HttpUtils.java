/*
 * Performs a GET with the platform's HttpURLConnection and reports its outcome through
 * TFHttpCallBack. get sends the request, reads the body of a 200 or an error response, and turns
 * any other status into an IOException carrying the status code and the body. connect makes that
 * exception, or a body that is not a JSON object, into the failure reason. One callback method
 * runs per call.
 */
package com.solvaria.sdk.utils;

import android.app.Activity;
import android.util.Log;

import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.TFAppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

	/**
	 * Sends a GET to url off the main thread (every caller passes a null body), then on the
	 * activity's UI thread hands a JSON answer to onSuccess, or {"reason": ...} to onFailure.
	 */
	public void connect(String body, final String url, final Activity activity, final TFHttpCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer = null;
				String reason = null;
				try {
					// A 200 whose body is not a JSON object, an empty body for instance, throws
					// JSONException and so also ends in onFailure.
					answer = new JSONObject(get(url));
				} catch (IOException | JSONException e) {
					reason = e.getMessage();
				}
				// answer and reason are reassigned above, so the UI Runnable can only capture them
				// through these final copies.
				final JSONObject success = answer;
				final JSONObject failure = new JSONObject();
				try {
					// With org.json a null value removes the key, so an exception without a
					// message leaves failure as {}.
					failure.put("reason", reason);
				} catch (JSONException e) {
					Log.e(TFAppInfo.TAG, e.toString());
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (success != null) {
							callBack.onSuccess(success);
						} else {
							callBack.onFailure(failure);
						}
					}
				});
			}
		}).start();
	}

	private static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		// getResponseCode is what sends the request. For a non-200 status getInputStream would
		// throw, so the body is read from the error stream, which can be null when there is none.
		int code = conn.getResponseCode();
		InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
		String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		if (code != HttpURLConnection.HTTP_OK) {
			// For example, a 400 with body {"error":"bad sign"} becomes the message "HTTP 400
			// {"error":"bad sign"}".
			throw new IOException("HTTP " + code + " " + text);
		}
		return text;
	}
}
