/*
 * Wraps the settings JSON that load reads once. Its getters fall back to null, false or 0 for
 * missing keys. channelId and gameParam live only in memory and start as 0 and an empty string.
 * The URL builders join a settings URL with query values and always end with channel, tpid and
 * areaId.
 */
package com.melraria.core.data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's settings (settings file in assets), plus the channel id and game parameter that the
 * login_pay plugin sets at run time.
 */
public class SdkParams {

	/** The settings file in the app's assets. */
	public static final String SETTINGS_FILE = "sdk_config.json";

	private final JSONObject settings;
	private int channelId;
	private String gameParam = "";

	private SdkParams(JSONObject settings) {
		this.settings = settings;
	}

	public static SdkParams load(Context context) {
		try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
			// The whole file is read as UTF-8 text; an absent or malformed file throws
			// IllegalStateException.
			return new SdkParams(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(SETTINGS_FILE + ": " + e, e);
		}
	}

	public String getSdkParamJson() {
		return settings.toString();
	}

	public boolean getBoolean(String key) {
		return settings.optBoolean(key);
	}

	/** The setting's text, or null where there is none. */
	public String getString(String key) {
		return settings.optString(key, null);
	}

	public int getTpId() {
		return settings.optInt("tpid");
	}

	public int getAreaId() {
		return settings.optInt("areaId");
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getGameParam() {
		return gameParam;
	}

	public void setGameParam(String gameParam) {
		this.gameParam = gameParam;
	}

	/** The game server's order URL, with the product, role, server and channel as query values. */
	public String getU7OrderUrl(PayParams params) {
		// Example: waresid gem60, productName "60 gems", amount 6.5 and serverName "Server 2" give
		// ?waresid=gem60&productName=60+gems&amount=6.5 … &serverName=Server+2, followed by the
		// channel query. amount is appended the way Java prints a double, so 6 becomes 6.0.
		return settings.optString("U7_OrderUrl")
				+ "?waresid=" + encode(params.getWaresid())
				+ "&productName=" + encode(params.getProductName())
				+ "&amount=" + params.getAmount()
				+ "&roleId=" + encode(params.getRoleId())
				+ "&roleName=" + encode(params.getRoleName())
				+ "&serverId=" + encode(params.getServerId())
				+ "&serverName=" + encode(params.getServerName())
				+ channelQuery();
	}

	/** The game server's login URL; loginResult (e.g. "&token=abc") is appended as it is. */
	public String getU7LoginUrl(String loginResult) {
		// substring(1) drops the leading & of the channel query so that it can follow ?. With
		// channel 5, tpid 3, areaId 1 and loginResult "&uid=7", the query is
		// ?channel=5&tpid=3&areaId=1&uid=7.
		return settings.optString("U7_LoginUrl") + "?" + channelQuery().substring(1) + loginResult;
	}

	/** The URL the POST variant of the game server's login sends the login result to. */
	public String getU7LoginUrlPost() {
		return settings.optString("U7_LoginUrlPost") + "?" + channelQuery().substring(1);
	}

	private String channelQuery() {
		return "&channel=" + channelId + "&tpid=" + getTpId() + "&areaId=" + getAreaId();
	}

	private static String encode(String value) {
		try {
			// A null value encodes as an empty value instead of the text null; URLEncoder turns
			// spaces into +.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
