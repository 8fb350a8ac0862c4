/*
 * Calls SdkToServerService against ServerStandIn and records each callback as "success ..." or
 * "failure ...". It then checks the exact signed query that the server received. setUp reloads
 * TFAppInfo from the settings file before every test, so a key changed by one test never reaches
 * the next. Each expected sign is the MD5Util hash of the query, through its last "&", followed by
 * the pay key that the settings file holds.
 */
package com.solvaria.sdk.service;

import static com.gj.lt.Example.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvaria.sdk.callback.TFHttpCallBack;
import com.solvaria.sdk.model.TFAppInfo;
import com.solvaria.sdk.utils.MD5Util;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SdkToServerServiceTest {

	/**
	 * The callbacks may add to this list on a thread other than the test's, hence a concurrent
	 * list.
	 */
	private final List<String> answers = new CopyOnWriteArrayList<String>();
	private final TFHttpCallBack callBack = new TFHttpCallBack() {
		@Override
		public void onSuccess(JSONObject jsonObj) {
			answers.add("success " + jsonObj);
		}

		@Override
		public void onFailure(JSONObject jsonObj) {
			answers.add("failure " + jsonObj);
		}
	};
	private ServerStandIn server;
	private Activity activity;
	private JSONObject payInfo;

	@Before
	public void setUp() throws Exception {
		server = ServerStandIn.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The path is relative, so the tests must run from the module directory.
		TFAppInfo.load(new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/tf_config.json")))));
		payInfo = new JSONObject().put("time", 17).put("app_id", "10086").put("note", "a b&c")
				.put("order", new JSONObject().put("total_fee", "650").put("cp_trade_id", "G1"));
	}

	@Test
	public void sortsEncodesAndSignsTheQuery() throws Exception {
		SdkToServerService.Pay(activity, payInfo, callBack);
		waitFor(() -> !answers.isEmpty());
		// Keys appear in sorted order, each pair ends with "&", and values are form-encoded. So "a
		// b&c" becomes "a+b%26c", and the nested order object is sent as URL-encoded JSON.
		String query = "app_id=10086&note=a+b%26c&order=%7B%22total_fee%22%3A%22650%22%2C%22cp_trade_id%22%3A%22G1%22%7D&time=17&";
		// The server issues order numbers as "TF" plus a counter, so a success answer starts with
		// that prefix.
		assertTrue(server.received.contains("/pay/Api/getOrderNum?" + query + "sign=" + MD5Util.toMD5(query + "tf-pay-key")));
		assertTrue(answers.get(0), answers.get(0).startsWith("success {\"order_num\":\"TF"));
	}

	@Test
	public void aRefusedRequestReachesOnFailureWithTheReason() throws Exception {
		// With a wrong key the sign no longer matches. The server answers 400 "bad sign", which
		// HttpUtils turns into an IOException and then into the reason.
		TFAppInfo.TF_PAY_KEY = "not-the-key";
		SdkToServerService.Pay(activity, payInfo, callBack);
		waitFor(() -> !answers.isEmpty());
		assertEquals(1, answers.size());
		assertTrue(answers.get(0), answers.get(0).startsWith("failure {\"reason\":\"HTTP 400") && answers.get(0).contains("bad sign"));
	}

	@Test
	public void anOrderQueryEncodesItsValues() throws Exception {
		SdkToServerService.getOrderStatu(activity, new JSONObject().put("order_num", "TF1&x=1 2"), callBack);
		waitFor(() -> !answers.isEmpty());
		// "&", "=" and the space in the value are encoded, so the value cannot split into extra
		// parameters.
		String query = "order_num=TF1%26x%3D1+2&";
		assertTrue(server.received.contains("/pay/getOrderStatus?" + query + "sign=" + MD5Util.toMD5(query + "tf-pay-key")));
		assertTrue(answers.get(0), answers.get(0).startsWith("success"));
	}

	@Test
	public void aLoginWritesNoPasswordToTheLog() throws Exception {
		SdkToServerService.Login(activity, new JSONObject().put("account", "mira").put("password", "pw-7731"), callBack);
		waitFor(() -> !answers.isEmpty());
		// The password is a distinctive string, so any log line that contains it would match.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("pw-7731")));
	}
}
