/*
 * Holds the SDK's per-game settings in static fields shared by the whole process, and load
 * overwrites them from a JSON object. Callers must run load before reading these fields, which are
 * null until then.
 */
package com.solvaria.sdk.model;

import org.json.JSONObject;

/**
 * The TF SDK's per-game values; TFSDK.init loads them from the settings file in assets.
 */
public class TFAppInfo {

	public static final String TAG = "TFSDK";

	/** The settings file in the app's assets. */
	public static final String SETTINGS_FILE = "tf_config.json";

	public static String CP_APPID;
	public static String TF_LOGIN_KEY;
	public static String TF_PAY_KEY;
	public static String TF_ANALYSIS_KEY;
	public static String USER_CENTER_URL;
	public static String PAYMENT_URL;
	public static String ANALYSIS_URL;
	public static String CHANNEL_NAME;
	public static boolean TEST_MODE = false;

	public static void load(JSONObject settings) {
		// optString turns a missing key into an empty string rather than null, so a key absent
		// from the settings file silently becomes "". TEST_MODE is never loaded and keeps its own
		// value.
		CP_APPID = settings.optString("CP_APPID");
		TF_LOGIN_KEY = settings.optString("TF_LOGIN_KEY");
		TF_PAY_KEY = settings.optString("TF_PAY_KEY");
		TF_ANALYSIS_KEY = settings.optString("TF_ANALYSIS_KEY");
		USER_CENTER_URL = settings.optString("USER_CENTER_URL");
		PAYMENT_URL = settings.optString("PAYMENT_URL");
		ANALYSIS_URL = settings.optString("ANALYSIS_URL");
		CHANNEL_NAME = settings.optString("CHANNEL_NAME");
	}
}
