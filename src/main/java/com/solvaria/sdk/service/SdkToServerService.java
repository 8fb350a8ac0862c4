/*
 * Builds signed GET requests to three server groups (user center, payment, analytics) and hands
 * each to HttpUtils with the caller's Activity and callback. Every request method follows the same
 * path: it flattens the JSONObject into a sorted, URL-encoded "key=value&" query, hashes that
 * query with an appended key, and adds the hash as the final "sign" parameter. Login, register and
 * account calls hash with TF_LOGIN_KEY, payment calls with TF_PAY_KEY, and analytics calls with
 * TF_ANALYSIS_KEY. The only shared state is testMode, which three methods reassign before they use
 * it.
 */
package com.solvaria.sdk.service;

import android.app.Activity;
import android.util.Log;

import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.TFAppInfo;
import com.solvaria.sdk.utils.HttpUtils;
import com.solvaria.sdk.utils.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkToServerService {

	/**
	 * Path suffix shared by ThirdLogin, PaySuccess and clearUpAmt; each of them sets it from
	 * TFAppInfo.TEST_MODE right before building its URL, so its starting value never reaches a
	 * URL.
	 */
	private static String testMode = "Test";

	public static void Init(Activity activity,JSONObject initInfo,
			TFHttpCallBack callBack) throws JSONException {
		Log.d(TFAppInfo.TAG, "请求初始化");
		// The built query always ends with '&' when any field is present, so "sign=" can be
		// appended directly after it.
		String jsonInitInfo = jsonToString(initInfo);
		Log.d(TFAppInfo.TAG, jsonInitInfo);
		// The hash covers the encoded query string including its trailing '&', so the server must
		// rebuild the same sorted, encoded string to verify it. For {"b":"x y","a":"1"} the hashed
		// text is "a=1&b=x+y&" followed by the key.
		String sign = MD5Util.toMD5(jsonInitInfo + TFAppInfo.TF_LOGIN_KEY);
		// An empty or all-null JSONObject gives an empty query, so the URL becomes
		// ".../getInitInfo?sign=<hash>" and the hash covers only the key.
		String url = TFAppInfo.USER_CENTER_URL + "/getInitInfo?" + jsonInitInfo
				+ "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}

	public static void Login(Activity activity, JSONObject verifyinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求登录");
		String jsonverifyinfo = jsonToString(verifyinfo);
		String sign = MD5Util.toMD5(jsonverifyinfo + TFAppInfo.TF_LOGIN_KEY);
		String url = TFAppInfo.USER_CENTER_URL + "/Login/login/?"
				+ jsonverifyinfo + "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}
	
	public static void ThirdLogin(Activity activity, JSONObject verifyinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求登录");
		String jsonverifyinfo = jsonToString(verifyinfo);
		Log.d(TFAppInfo.TAG, jsonverifyinfo);
		String sign = MD5Util.toMD5(jsonverifyinfo + TFAppInfo.TF_LOGIN_KEY);
		// With TEST_MODE true the path is "/chlLogin/getAccountTest", otherwise
		// "/chlLogin/getAccount".
		if(TFAppInfo.TEST_MODE){
			testMode = "Test";
		}else{
			testMode= "";
		}
		String url = TFAppInfo.USER_CENTER_URL + "/chlLogin/getAccount" + testMode + "?"
				+ jsonverifyinfo + "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	};

	public static void Logout(Activity activity, JSONObject verifyinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求登出");
	}

	public static void SwitchPayType(Activity activity, JSONObject msg,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求支付");
		String jsonmsg = jsonToString(msg);
		Log.d(TFAppInfo.TAG, jsonmsg);
		String sign = MD5Util.toMD5(jsonmsg + TFAppInfo.TF_PAY_KEY);
		String url = TFAppInfo.PAYMENT_URL + "/getPayType/az?" + jsonmsg
				+ "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}

	public static void PayOrder(Activity activity, JSONObject msg,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求订单");
		// Uses jsonToStringForGetOrder, whose output matches jsonToString; only its logging
		// differs, since it also logs each value.
		String jsonmsg = jsonToStringForGetOrder(msg);
		Log.d(TFAppInfo.TAG, jsonmsg);
		String sign = MD5Util.toMD5(jsonmsg + TFAppInfo.TF_PAY_KEY);
		String url = TFAppInfo.PAYMENT_URL + "/api/getOrderNum?" + jsonmsg
				+ "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	};

	public static void getOrderStatu(Activity activity, JSONObject msg,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "查询订单");
		String jsonmsg = jsonToStringForGetOrder(msg);
		Log.d(TFAppInfo.TAG, jsonmsg);
		String sign = MD5Util.toMD5(jsonmsg + TFAppInfo.TF_PAY_KEY);
		String url = TFAppInfo.PAYMENT_URL + "/getOrderStatus?" + jsonmsg
				+ "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	};

	
	public static void zhifubao(Activity activity, JSONObject msg,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "qingqiuzhifubao");
		String jsonmsg = jsonToString(msg);
		Log.d(TFAppInfo.TAG, jsonmsg);
		String sign = MD5Util.toMD5(jsonmsg + TFAppInfo.TF_PAY_KEY);
		String url = TFAppInfo.PAYMENT_URL + "/aliwapPay/getPayHtml?" + jsonmsg
				+ "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	};
	
	public static void weixin(Activity activity, JSONObject msg,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "qingqiuweixin");
		String jsonmsg = jsonToString(msg);
		Log.d(TFAppInfo.TAG, jsonmsg);
		String sign = MD5Util.toMD5(jsonmsg + TFAppInfo.TF_PAY_KEY);
		String url = TFAppInfo.PAYMENT_URL + "/Wcpay/getOrderInfo?" + jsonmsg
				+ "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	};

	public static void Pay(Activity activity, JSONObject payinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求支付");
		String jsonpayinfo = jsonToString(payinfo);
		Log.d(TFAppInfo.TAG, jsonpayinfo);
		String sign = MD5Util.toMD5(jsonpayinfo + TFAppInfo.TF_PAY_KEY);
		// Unlike PayOrder, this path is "/Api/getOrderNum" with a capital A and is built with
		// jsonToString; whether the server treats the two paths the same is decided server-side.
		String url = TFAppInfo.PAYMENT_URL + "/Api/getOrderNum?" + jsonpayinfo
				+ "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}

	public static void PaySuccess(Activity activity, JSONObject payinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "支付成功请求发货");
		String jsonpayinfo = jsonToString(payinfo);
		Log.d(TFAppInfo.TAG, jsonpayinfo);
		String sign = MD5Util.toMD5(jsonpayinfo + TFAppInfo.TF_PAY_KEY);
		if(TFAppInfo.TEST_MODE){
			testMode = "Test";
		}else{
			testMode= "";
		}
		// The path embeds TFAppInfo.CHANNEL_NAME, and also "Test" when TEST_MODE is on, giving for
		// example "/channel<name>/indexTest".
		String url = TFAppInfo.PAYMENT_URL + "/channel"+TFAppInfo.CHANNEL_NAME+"/index" + testMode + "?" + jsonpayinfo
				+ "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}
	
public static void clearUpAmt(Activity activity, JSONObject payinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求清除货币");
		String jsonpayinfo = jsonToString(payinfo);
		Log.d(TFAppInfo.TAG, jsonpayinfo);
		String sign = MD5Util.toMD5(jsonpayinfo + TFAppInfo.TF_PAY_KEY);
		if(TFAppInfo.TEST_MODE){
			testMode = "Test";
		}else{
			testMode= "";
		}
		// The path segment before testMode is fixed here and does not vary with CHANNEL_NAME,
		// unlike in PaySuccess.
		String url = TFAppInfo.PAYMENT_URL + "/channelYsdk/clearUpAmt" + testMode + "?" + jsonpayinfo
				+ "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}

	public static void Register(Activity activity, JSONObject verifyinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求注册");
		String jsonverifyinfo = jsonToString(verifyinfo);
		String sign = MD5Util.toMD5(jsonverifyinfo + TFAppInfo.TF_LOGIN_KEY);
		String url = TFAppInfo.USER_CENTER_URL + "/Login/register/?"
				+ jsonverifyinfo + "sign=" + sign;

		new HttpUtils().connect(null, url, activity, callBack);
	}

	public static void BandPhoneByAccountName(Activity activity,
			JSONObject verifyinfo, TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求绑定手机");
		String jsonverifyinfo = jsonToString(verifyinfo);
		Log.d(TFAppInfo.TAG, jsonverifyinfo);
		String sign = MD5Util.toMD5(jsonverifyinfo + TFAppInfo.TF_LOGIN_KEY);
		String url = TFAppInfo.USER_CENTER_URL
				+ "/Login/bandPhoneByAccountName/?" + jsonverifyinfo + "sign="
				+ sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}

	public static void RealNameAuth(Activity activity, JSONObject verifyinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求实名认证");
		String jsonverifyinfo = jsonToString(verifyinfo);
		Log.d(TFAppInfo.TAG, jsonverifyinfo);
		String sign = MD5Util.toMD5(jsonverifyinfo + TFAppInfo.TF_LOGIN_KEY);
		String url = TFAppInfo.USER_CENTER_URL + "/Login/realNameAuth/?"
				+ jsonverifyinfo + "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}

	public static void ResetPwd(Activity activity, JSONObject verifyinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求修改密码");
		String jsonverifyinfo = jsonToString(verifyinfo);
		String sign = MD5Util.toMD5(jsonverifyinfo + TFAppInfo.TF_LOGIN_KEY);
		String url = TFAppInfo.USER_CENTER_URL + "/Login/resetPwd/?"
				+ jsonverifyinfo + "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}

	public static void SendMsg(Activity activity, JSONObject verifyinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求发送短信验证码");
		String jsonverifyinfo = jsonToString(verifyinfo);
		Log.d(TFAppInfo.TAG, jsonverifyinfo);
		String sign = MD5Util.toMD5(jsonverifyinfo + TFAppInfo.TF_LOGIN_KEY);
		String url = TFAppInfo.USER_CENTER_URL + "/Login/sendMsg/?"
				+ jsonverifyinfo + "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}

	public static void mkAccAndPwd(Activity activity, JSONObject verifyinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "请求快速生成账号密码");
		String jsonverifyinfo = jsonToString(verifyinfo);
		Log.d(TFAppInfo.TAG, jsonverifyinfo);
		String sign = MD5Util.toMD5(jsonverifyinfo + TFAppInfo.TF_LOGIN_KEY);
		String url = TFAppInfo.USER_CENTER_URL + "/Login/mkAccAndPwd/?"
				+ jsonverifyinfo + "sign=" + sign;

		new HttpUtils().connect(null, url, activity, callBack);

	}
	
	public static void analysisLogin(Activity activity, JSONObject verifyinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "数据上报-登录");
		String jsonverifyinfo = jsonToString(verifyinfo);
		Log.d(TFAppInfo.TAG, jsonverifyinfo);
		// Analytics reports are hashed with TF_ANALYSIS_KEY and sent to ANALYSIS_URL, separate
		// from the login and payment keys.
		String sign = MD5Util.toMD5(jsonverifyinfo + TFAppInfo.TF_ANALYSIS_KEY);
		String url = TFAppInfo.ANALYSIS_URL + "/stream/streamNewAccount?"
				+ jsonverifyinfo + "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}
	
	public static void analysisPay(Activity activity, JSONObject verifyinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "数据上报-支付");
		String jsonverifyinfo = jsonToString(verifyinfo);
		Log.d(TFAppInfo.TAG, jsonverifyinfo);
		String sign = MD5Util.toMD5(jsonverifyinfo + TFAppInfo.TF_ANALYSIS_KEY);
		String url = TFAppInfo.ANALYSIS_URL + "/stream/streamRecharge?"
				+ jsonverifyinfo + "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}
	
	public static void analysisAppActive(Activity activity, JSONObject verifyinfo,
			TFHttpCallBack callBack) {
		Log.d(TFAppInfo.TAG, "数据上报-激活");
		String jsonverifyinfo = jsonToString(verifyinfo);
		Log.d(TFAppInfo.TAG, jsonverifyinfo);
		String sign = MD5Util.toMD5(jsonverifyinfo + TFAppInfo.TF_ANALYSIS_KEY);
		String url = TFAppInfo.ANALYSIS_URL + "/stream/streamDeviceActive?"
				+ jsonverifyinfo + "sign=" + sign;
		new HttpUtils().connect(null, url, activity, callBack);
	}

	/*
	 * 对key进行排序，并将json dome 转成由&拼接的key=value对 先json dome中的key取出，存放到set中， 然后用treemap进行自定义排序
	 * 对排序后的json dome进行取值，再用&拼接. json dome 应当为原始数据，并无URLendcode过，否则用于排序和跟key比较的结果将产生区别
	 */
	private static String jsonToString(JSONObject data) {
		// Keys are copied into a TreeMap so the query order does not depend on the JSONObject's
		// iteration order; the signature depends on that fixed order.
		Iterator<String> keyIter = data.keys();
		String tempKey;
		// String.compareTo orders by UTF-16 code unit, so it is case-sensitive and "Zone" sorts
		// before "amount".
		Map<String, String> sortedParams = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return obj1.compareTo(obj2);
					}
				});
		while (keyIter.hasNext()) {
			tempKey = keyIter.next();
			// isNull is true for both absent keys and JSONObject.NULL values, so null fields are
			// left out of the query and the hash; optString turns numbers and booleans into their
			// text form.
			if (!data.isNull(tempKey))
				sortedParams.put(tempKey, data.optString(tempKey));
		}
		String query = "";
		Set<String> set = sortedParams.keySet();
		for (Iterator<String> iter = set.iterator(); iter.hasNext();) {
			String key = iter.next();
			if (!sortedParams.isEmpty()) {
				String mapValue = sortedParams.get(key);
				try {
					// URLEncoder encodes a space as '+' and escapes '&' and '=', so values cannot
					// break the pair structure. Values that were already encoded would be encoded
					// a second time, which the comment above warns against.
					query += key + "=" + URLEncoder.encode(mapValue, "UTF-8") + "&";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.d(TFAppInfo.TAG, "encode出错："+e.toString());
				}
				Log.d(TFAppInfo.TAG, "key：" + key);
			}

		}
		// The result is either an empty string or pairs that each end in '&', for example
		// "a=1&b=2&".
		return query;
	}

	/**
	 * Same algorithm as jsonToString, with the same sorting, null skipping, encoding and trailing
	 * '&'. PayOrder and getOrderStatu use this version.
	 */
	private static String jsonToStringForGetOrder(JSONObject data) {
		Iterator<String> keyIter = data.keys();
		String tempKey;
		Map<String, String> sortedParams = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return obj1.compareTo(obj2);
					}
				});
		while (keyIter.hasNext()) {
			tempKey = keyIter.next();
			if (!data.isNull(tempKey))
				sortedParams.put(tempKey, data.optString(tempKey));
		}
		String query = "";
		Set<String> set = sortedParams.keySet();
		for (Iterator<String> iter = set.iterator(); iter.hasNext();) {
			String key = iter.next();
			if (!sortedParams.isEmpty()) {
				String mapValue = sortedParams.get(key);
				try {
					query += key + "=" + URLEncoder.encode(mapValue, "UTF-8") + "&";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.d(TFAppInfo.TAG, "encode出错："+e.toString());
				}
				// Logs the raw value before encoding, not the encoded form that goes into the URL
				// and the hash.
				Log.d(TFAppInfo.TAG,
						"key：" + key + "  value: " + sortedParams.get(key));
			}

		}
		return query;
	}

}
