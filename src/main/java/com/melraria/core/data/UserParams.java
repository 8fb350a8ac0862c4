/*
 * valueOf parses the game's event JSON into public fields. toString returns the parsed JSON
 * itself, so keys that have no field are kept. Missing keys give empty strings and 0; an
 * unreadable JSON leaves every field at its Java default.
 */
package com.melraria.core.data;

import com.melraria.util.MelraRiaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role data the game sends with an event.
 */
public class UserParams {

	public String areaId;
	public String serverName;
	public String serverId;
	public String roleId;
	public String roleName;
	public int roleLevel;
	public long money;
	public long createTime;
	public int vip;

	/**
	 * Starts empty, so toString gives {} for params whose JSON could not be parsed.
	 */
	private JSONObject source = new JSONObject();

	/** Reads the game's role JSON; an unreadable one gives empty params. */
	public static UserParams valueOf(String json) {
		UserParams params = new UserParams();
		try {
			JSONObject role = new JSONObject(json);
			params.source = role;
			params.areaId = role.optString("areaId");
			params.serverName = role.optString("serverName");
			params.serverId = role.optString("serverId");
			params.roleId = role.optString("roleId");
			params.roleName = role.optString("roleName");
			params.roleLevel = role.optInt("roleLevel");
			params.money = role.optLong("money");
			params.createTime = role.optLong("createTime");
			params.vip = role.optInt("vip");
		} catch (JSONException e) {
			MelraRiaLog.e("UserParams", "role JSON: " + e);
		}
		return params;
	}

	@Override
	public String toString() {
		return source.toString();
	}
}
