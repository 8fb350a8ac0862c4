package com.taifeng.platform;

import android.content.Intent;
import android.os.Bundle;

import com.solvaria.sdk.callback.TFHttpCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the channel's sign-in platform (a sign-in service is not rebuilt here): it
 * answers logout with type 5, doSpecial and exit with the type they were given, keeps the role
 * data it is sent and the lifecycle events that reach it.
 */
public class ThirdPlatform {

	private static ThirdPlatform _instance;
	private static TFHttpCallBack sCallBack;

	/** The channel's game parameter, a setting of this stand-in. */
	public static String gameParam = "yx_game_param";

	/** The role data that subData was given, in order. */
	public final List<JSONObject> subData = new CopyOnWriteArrayList<JSONObject>();

	/** The lifecycle events that reached the platform, in order. */
	public final List<String> events = new CopyOnWriteArrayList<String>();

	public static ThirdPlatform getInstance() {
		if (_instance == null) {
			_instance = new ThirdPlatform();
		}
		return _instance;
	}

	public static void setCallBack(TFHttpCallBack callBack) {
		sCallBack = callBack;
	}

	public String getYXgame() {
		return gameParam;
	}

	public void logout(TFHttpCallBack callBack) {
		answer(5, callBack);
	}

	public void doSpecial(JSONObject json, TFHttpCallBack callBack) {
		answer(json.optInt("type"), callBack);
	}

	public void exit(JSONObject json, TFHttpCallBack callBack) {
		answer(json.optInt("type"), callBack);
	}

	public void subData(JSONObject json) {
		subData.add(json);
	}

	private void answer(int type, TFHttpCallBack callBack) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		(callBack != null ? callBack : sCallBack).onSuccess(json);
	}

	public void onCreate(Bundle savedInstanceState) {
		events.add("onCreate");
	}

	public void onNewIntent(Intent intent) {
		events.add("onNewIntent");
	}

	public void onStart() {
		events.add("onStart");
	}

	public void onRestart() {
		events.add("onRestart");
	}

	public void onResume() {
		events.add("onResume");
	}

	public void onPause() {
		events.add("onPause");
	}

	public void onStop() {
		events.add("onStop");
	}

	public void onDestroy() {
		events.add("onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		events.add("onActivityResult");
	}

	public void onBackPressed() {
		events.add("onBackPressed");
	}
}
