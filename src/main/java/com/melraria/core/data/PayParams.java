/*
 * create builds the params from the game's product JSON; the order answer later fills orderId and
 * the set-only fields through setters. Missing keys never throw: text fields become empty strings
 * and numbers 0, while sdkId and orderId become null.
 */
package com.melraria.core.data;

import com.melraria.util.MelraRiaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase: the product JSON the game sends, plus what the game server's order answer adds.
 */
public class PayParams {

	private String sdkId;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private int roleVip;
	private String waresid;
	private String productName;
	private double amount;
	private String orderId;
	private String customInfo;
	private String accessKey;
	private String transNo;
	private String submitTime;

	/** Reads the game's product JSON; an unreadable one gives empty params (amount 0). */
	public static PayParams create(String json) {
		// Made before parsing, so an unreadable JSON still returns an object, but with every field
		// at its Java default (null text, 0 numbers) rather than empty strings.
		PayParams params = new PayParams();
		try {
			JSONObject product = new JSONObject(json);
			// null when the JSON names no sdk id: the order then goes to the login_pay plugin
			params.sdkId = product.optString("sdkId", null);
			params.serverId = product.optString("serverId");
			params.serverName = product.optString("serverName");
			params.roleId = product.optString("roleId");
			params.roleName = product.optString("roleName");
			params.roleLevel = product.optInt("roleLevel");
			params.roleVip = product.optInt("roleVip");
			params.waresid = product.optString("waresid");
			params.productName = product.optString("productName");
			// Example: the test's product JSON gives amount 6.5, roleLevel 12 and roleVip 1, and
			// null for both sdkId and orderId because it names neither.
			params.amount = product.optDouble("amount", 0);
			// Null when absent, unlike the other text fields, which default to empty strings;
			// setOrderId fills it later.
			params.orderId = product.optString("orderId", null);
		} catch (JSONException e) {
			MelraRiaLog.e("PayParams", "product JSON: " + e);
		}
		return params;
	}

	public String getSdkId() {
		return sdkId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public int getRoleVip() {
		return roleVip;
	}

	public String getWaresid() {
		return waresid;
	}

	public String getProductName() {
		return productName;
	}

	/** The price in yuan, e.g. 6.5. */
	public double getAmount() {
		return amount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}
}
