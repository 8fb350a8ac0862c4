/*
 * Talks to its servers through SdkToServerService. init loads TFAppInfo from the assets file and
 * sends the app id, channel and time; login and orderinfo send the caller's JSON. Each call uses
 * the callback it is given, or the one from setCallBack when that is null. init and login wrap it
 * with typed so that successful answers carry a type field, while orderinfo answers pass through
 * unchanged. The lifecycle methods only log.
 */
package com.solvaria.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.TFAppInfo;
import com.solvaria.sdk.service.SdkToServerService;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class TFSDK {

	private static TFSDK _instance;
	private static TFHttpCallBack sCallBack;

	public static TFSDK getInstance() {
		if (_instance == null) {
			_instance = new TFSDK();
		}
		return _instance;
	}

	/** The callback used where a call passes none. */
	public static void setCallBack(TFHttpCallBack callBack) {
		sCallBack = callBack;
	}

	/** Loads the settings from assets and asks the user center for the channel (answer type 1). */
	public void init(Activity activity, TFHttpCallBack callBack) {
		JSONObject info = new JSONObject();
		// TFAppInfo.load runs before CP_APPID and CHANNEL_NAME are read; a missing or malformed
		// file is logged, and no Init request is sent.
		try (InputStream in = activity.getAssets().open(TFAppInfo.SETTINGS_FILE)) {
			TFAppInfo.load(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			info.put("app_id", TFAppInfo.CP_APPID);
			info.put("channel", TFAppInfo.CHANNEL_NAME);
			// Seconds rather than milliseconds: 12345 ms becomes 12.
			info.put("time", System.currentTimeMillis() / 1000);
			SdkToServerService.Init(activity, info, typed(1, callBack));
		} catch (IOException | JSONException e) {
			Log.e(TFAppInfo.TAG, "init: " + e);
		}
	}

	/** Sends the login JSON to the user center; its answer (with the token) comes as type 2. */
	public void login(Activity activity, JSONObject json, TFHttpCallBack callBack) {
		SdkToServerService.ThirdLogin(activity, json, typed(2, callBack));
	}

	/** Sends the order to the payment server and hands its answer on. */
	public void orderinfo(Activity activity, JSONObject json, TFHttpCallBack callBack) {
		SdkToServerService.Pay(activity, json, callBack != null ? callBack : sCallBack);
	}

	public void setTestMode(boolean testMode) {
		// TEST_MODE is a static field, so this applies to every TFSDK user in the process.
		TFAppInfo.TEST_MODE = testMode;
	}

	// The server's answer, marked with the type of the request it answers.
	private static TFHttpCallBack typed(final int type, TFHttpCallBack callBack) {
		// The fallback is chosen when the wrapper is made, so a later setCallBack does not change
		// where an answer already under way goes.
		final TFHttpCallBack target = callBack != null ? callBack : sCallBack;
		return new TFHttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObj) {
				try {
					// The type is written into the server's own answer object, so a login answer
					// reaches the callback with "type": 2 added.
					jsonObj.put("type", type);
				} catch (JSONException e) {
					Log.e(TFAppInfo.TAG, e.toString());
				}
				target.onSuccess(jsonObj);
			}

			@Override
			public void onFailure(JSONObject jsonObj) {
				// Failures carry no type; they go to the same target unchanged.
				target.onFailure(jsonObj);
			}
		};
	}

	public void onCreate() {
		Log.d(TFAppInfo.TAG, "onCreate");
	}

	public void onNewIntent(Intent intent) {
		Log.d(TFAppInfo.TAG, "onNewIntent");
	}

	public void onStart() {
		Log.d(TFAppInfo.TAG, "onStart");
	}

	public void onRestart() {
		Log.d(TFAppInfo.TAG, "onRestart");
	}

	public void onResume() {
		Log.d(TFAppInfo.TAG, "onResume");
	}

	public void onPause() {
		Log.d(TFAppInfo.TAG, "onPause");
	}

	public void onStop() {
		Log.d(TFAppInfo.TAG, "onStop");
	}

	public void onDestroy() {
		Log.d(TFAppInfo.TAG, "onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TFAppInfo.TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onBackPressed() {
		Log.d(TFAppInfo.TAG, "onBackPressed");
	}
}
