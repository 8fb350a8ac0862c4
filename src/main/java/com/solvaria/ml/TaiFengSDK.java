/*
 * Adapts the TFSDK and ThirdPlatform SDKs to the MelraRia IUserPay interface. u7Init must run
 * first: it keeps the activity, registers one shared callback with both SDKs, and forwards the
 * main activity's lifecycle events to them. Login, pay, extension, event and exit calls each build
 * a JSON request and send it to an SDK. Results come back through the callback, whose type switch
 * turns them into MelraRia results. The channel id saved by the init result is later read by pay.
 */
package com.solvaria.ml;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.solvaria.sdk.TFSDK;
import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.TFAppInfo;
import com.taifeng.platform.ThirdPlatform;
import com.melraria.core.MelraRia;
import com.melraria.core.base.IActivityListener;
import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.core.platform.MelraRiaPlatform;
import com.melraria.util.MelraRiaLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TaiFengSDK implements IUserPay {

	/**
	 * Set only by u7Init and used by login, pay, extFunc and the exit dialog, so those calls rely
	 * on u7Init having run first.
	 */
	private Activity context;

	/**
	 * One callback serves every request. onSuccess switches on the integer "type" field; if that
	 * field is missing, optInt gives 0, no case matches, and only the final log line runs.
	 */
	TFHttpCallBack callBack = new TFHttpCallBack() {

		@Override
		public void onSuccess(JSONObject jsonObj) {
			// 返回处理结果
			switch (jsonObj.optInt("type")) {
			case 1:
				// 初始化
				try {
					// If "tf_channel_id" is empty or not numeric, parseInt throws, so neither the
					// channel id nor the game parameter is set, yet initialisation is still
					// reported as a success below.
					int channelId = Integer.parseInt(jsonObj.optString("tf_channel_id"));
					MelraRia.getInstance().getSdkParams().setChannelId(channelId);
					String yXgame = ThirdPlatform.getInstance().getYXgame();
					MelraRia.getInstance().getSdkParams().setGameParam(yXgame);
					Log.i("TFSDK", "初始化回调参数：" + yXgame);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				MelraRia.getInstance().onResult(1, "初始化成功");
				break;
			case 2: {
				// 登录
				String yXgame = ThirdPlatform.getInstance().getYXgame();
				MelraRia.getInstance().getSdkParams().setGameParam(yXgame);
				String token = jsonObj.optString("token");
				// The token becomes a query-string fragment, so "abc" turns into "&token=abc", and
				// is passed as the last argument of onLoginResult with code 13.
				token = "&token=" + token;
				MelraRia.getInstance().onLoginResult(13, "", "", "", "", token);
				Log.i("TFSDK", "初始化回调参数：" + yXgame);
				break;
			}
			case 1001:
				// 绑定手机
				MelraRia.getInstance().onResult(1001, "绑定手机成功");
				break;
			case 1002:
				// 绑定身份
				MelraRia.getInstance().onResult(1002, "绑定身份成功");
				break;
			// Result type 5 is reported to MelraRia as code 11 with an empty message.
			case 5:
				MelraRia.getInstance().onResult(11, "");
				break;
			case 18:
				// 退出游戏
				System.exit(0);
				break;
			case 19:
				// 退出确认
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("退出确认");
				builder.setMessage("您确定要退出吗？");
				builder.setCancelable(true);
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.setNeutralButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								System.exit(0);
							}
						});
				builder.show();
				break;
			}
			Log.i("TFSDK", "=================主activity获取SDK成功回调" + jsonObj.toString());
		}

		// Failures are only logged; nothing is passed on to MelraRia.
		@Override
		public void onFailure(JSONObject jsonObj) {
			// 返回处理结果
			Log.i("TFSDK", "=================主activity获取SDK失败回调" + jsonObj.toString());
		}
	};

	@Override
	public void u7Init(Activity activity, Bundle savedInstanceState) {
		this.context = activity;
		// 初始化SDK,回调
		TFSDK.setCallBack(callBack);
		// 第三方的回调
		ThirdPlatform.setCallBack(callBack);
		TFSDK.getInstance().init(context, callBack);
		TFSDK.getInstance().onCreate();
		TFSDK.getInstance().setTestMode(false);
		ThirdPlatform.getInstance().onCreate(savedInstanceState);
		// Each forwarded lifecycle event goes to TFSDK first and then to ThirdPlatform;
		// configuration changes are not forwarded.
		MelraRiaPlatform.addActivityListener(new IActivityListener() {

			@Override
			public void onNewIntent(Intent intent) {
				Log.d("TFSDK", "主activity==>onNewIntent");
				TFSDK.getInstance().onNewIntent(intent);
				ThirdPlatform.getInstance().onNewIntent(intent);
			}

			@Override
			public void onStop() {
				Log.d("TFSDK", "主activity==>onStop");
				TFSDK.getInstance().onStop();
				ThirdPlatform.getInstance().onStop();
			}

			@Override
			public void onDestroy() {
				Log.d("TFSDK", "主activity==>onDestroy");
				TFSDK.getInstance().onDestroy();
				ThirdPlatform.getInstance().onDestroy();
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {

			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				Log.d("TFSDK", "主activity==>onActivityResult");
				TFSDK.getInstance().onActivityResult(requestCode, resultCode,
						data);
				ThirdPlatform.getInstance().onActivityResult(requestCode,
						resultCode, data);
			}

			@Override
			public void onBackPressed() {
				Log.d("TFSDK", "主activity==>onBackPressed");
				TFSDK.getInstance().onBackPressed();
				ThirdPlatform.getInstance().onBackPressed();
			}

			@Override
			public void onStart() {
				Log.d("TFSDK", "主activity==>onStart");
				TFSDK.getInstance().onStart();
				ThirdPlatform.getInstance().onStart();
			}

			@Override
			public void onResume() {
				Log.d("TFSDK", "主activity==>onResume");
				TFSDK.getInstance().onResume();
				ThirdPlatform.getInstance().onResume();
			}

			@Override
			public void onRestart() {
				Log.d("TFSDK", "主activity==>onRestart");
				TFSDK.getInstance().onRestart();
				ThirdPlatform.getInstance().onRestart();
			}

			@Override
			public void onPause() {
				Log.d("TFSDK", "主activity==>onPause");
				TFSDK.getInstance().onPause();
				ThirdPlatform.getInstance().onPause();
			}
		});
	}

	@Override
	public void login(int way) {
		// A JSONException is only printed, and the request is still sent with whatever fields were
		// already put.
		JSONObject json = new JSONObject();
		try {
			json.put("app_id", TFAppInfo.CP_APPID);
			// way is ignored; loginType is always "0".
			json.put("loginType", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TFSDK.getInstance().login(context, json, callBack);
	}

	@Override
	public void logout(int way) {
		MelraRiaLog.i("logout:", "logout");
		ThirdPlatform.getInstance().logout(callBack);
	}

	@Override
	public void switchLogin() {
		// Same logout request as logout, without the log line.
		ThirdPlatform.getInstance().logout(callBack);
	}

	@Override
	public void showUserCenter() {

	}

	@Override
	public void pay(PayParams pay) {
		JSONObject json = new JSONObject();
		JSONObject orderJson = new JSONObject();
		try {
			json.put("app_id", TFAppInfo.CP_APPID);
			json.put("platform", "taifeng");
			// Seconds since the epoch, not milliseconds.
			json.put("time", System.currentTimeMillis() / 1000);
			int channelId = MelraRia.getInstance().getSdkParams().getChannelId();
			// Joins order id, server id and channel id with underscores, so order "A1", server
			// "S2" and channel 7 give "A1_S2_7". The channel id is whatever the init result
			// stored.
			orderJson.put("extra", String.format("%s_%s_%s", pay.getOrderId(),	pay.getServerId(), channelId + ""));
			orderJson.put("notify_url", "http://pay.example/channelCocoWan");
			// The fee in cents: an amount of 6.5 gives "650".
			orderJson.put("total_fee", Math.round(pay.getAmount() * 100) + "");
			orderJson.put("serverName", pay.getServerName());
			orderJson.put("server_id", pay.getServerId());
			orderJson.put("role_name", pay.getRoleName());
			orderJson.put("cp_trade_id", pay.getOrderId());
			orderJson.put("role_id", pay.getRoleId());
			orderJson.put("ProductId", pay.getWaresid());
			orderJson.put("ProductName", pay.getProductName());
			orderJson.put("roleLevel", pay.getRoleLevel()+"");
			orderJson.put("vip", pay.getRoleVip() + "");
			orderJson.put("money_type", "1");
			// pay_type and the order object go on the outer request; the order details above stay
			// nested under "order".
			json.put("pay_type", "4");
			json.put("order", orderJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TFSDK.getInstance().orderinfo(context, json, callBack);
	}

	@Override
	public void extFunc(int action, String jsonInfo) {

		// Action 12 finishes the activity and ends the process. Actions 1001 to 1004 are sent to
		// doSpecial with the action as a string type, so 1003 becomes "1003". Any other action
		// does nothing.
		if (action == 12) {
			context.finish();
			System.exit(0);
		} else if (action >= 1001 && action <= 1004) {
			JSONObject json = new JSONObject();
			try {
				json.put("type", action + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ThirdPlatform.getInstance().doSpecial(json, callBack);
			MelraRiaLog.i("", "yx-sdk-tequan:" + action);
		}

	}

	@Override
	public void onEventData(int eventCode, UserParams userParams) {
		// 将事件码转换为平台的dataType
		int type = 0;
		if (eventCode == 3002) {
			type = 2;
		} else if (eventCode == 3001) {
			type = 3;
		} else if (eventCode == 3003) {
			type = 4;
		} else if (eventCode == 3005) {
			type = 1;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("dataType", type);
			json.put("serverID", userParams.areaId);
			json.put("CP_ServerName", userParams.serverName);
			json.put("CP_ServerID", userParams.serverId);
			json.put("roleID", userParams.roleId);
			json.put("roleName", userParams.roleName + "");
			json.put("roleLevel", userParams.roleLevel + "");
			json.put("moneyNum", userParams.money + "");
			json.put("roleCreateTime", userParams.createTime + "");
			// A fixed value is sent here instead of a time taken from userParams.
			json.put("roleLevelUpTime", "1234567890");
			json.put("vip", userParams.vip + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException is only printed, and the data is submitted with whatever fields were
		// already put.
		ThirdPlatform.getInstance().subData(json);
		MelraRiaLog.i("onEventData", "提交数据" + userParams.toString());
	}

	@Override
	public void onExitGame() {
		MelraRiaLog.e("onExitGame", "准备退出游戏");
		JSONObject json = new JSONObject();
		try {
			// If the platform answers with type 18, onSuccess ends the process; if it answers with
			// type 19, onSuccess shows the exit confirmation dialog.
			json.put("type", "18");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ThirdPlatform.getInstance().exit(json, callBack);
	}
}
