package com.melraria.helper;

import static com.gj.lt.Example.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gj.lt.HostActivity;
import com.melraria.core.MelraRia;
import com.melraria.core.impl.MelraRiaUserPay;
import com.taifeng.platform.ThirdPlatform;
import com.unity3d.player.UnityPlayer;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MelraRiaHelperTest {

	private static final String PRODUCT = "{\"waresid\": \"gem60\", \"productName\": \"60 gems\", \"amount\": %s,"
			+ " \"serverId\": \"s2\", \"serverName\": \"S 2\", \"roleId\": \"r9\", \"roleName\": \"Mira & Co\"}";

	private final MelraRiaHelper helper = MelraRiaHelper.getInstance();
	private ServerStandIn server;
	private ActivityController<HostActivity> host;

	@Before
	public void initialise() throws Exception {
		server = ServerStandIn.start();
		host = Robolectric.buildActivity(HostActivity.class).setup();
		helper.u7Init(host.get(), null);
		waitFor(() -> MelraRia.getInstance().getSdkParams().getChannelId() != 0);
		UnityPlayer.messages.clear();
		server.received.clear();
	}

	@Test
	public void initTakesTheChannelFromTheServer() {
		assertEquals(101, MelraRia.getInstance().getSdkParams().getChannelId());
		assertEquals(ThirdPlatform.gameParam, MelraRia.getInstance().getSdkParams().getGameParam());
	}

	@Test
	public void loginGivesCode13ThenTheAccount() throws Exception {
		helper.login();
		waitFor(() -> codes().contains(4));
		assertEquals(13, (int) codes().get(0));
		JSONObject account = new JSONObject(UnityPlayer.messages.get(codes().indexOf(4))).getJSONObject("data");
		assertEquals(101, account.getInt("channel"));
		assertTrue(server.received.contains("/game/login?channel=101&tpid=3&areaId=1&token=" + account.getString("token")));
		assertTrue(account.getString("uid").startsWith("u"));
	}

	@Test
	public void aTokenTheGameServerRefusesGivesCode14() {
		MelraRia.getInstance().onLoginResult(13, "", "", "", "", "&token=forged");
		assertEquals(List.of(13, 14), codes());
	}

	@Test
	public void payReachesThePaymentServerWithTheOrderAndTheFeeInCents() throws Exception {
		helper.pay(String.format(PRODUCT, "0"));
		helper.pay(String.format(PRODUCT, "6.5"));
		waitFor(() -> !payments().isEmpty());
		assertTrue(server.received.stream().anyMatch(r -> r.startsWith("/game/order?") && r.contains("roleName=Mira+%26+Co")));
		assertEquals(1, payments().size());
		JSONObject order = payments().get(0);
		assertEquals(order.getString("cp_trade_id") + "_s2_101", order.getString("extra"));
		assertEquals("650", order.getString("total_fee"));
		assertEquals("Mira & Co", order.getString("role_name"));
	}

	@Test
	public void logoutAndSwitchAccountGiveCode11() {
		helper.logout();
		helper.switchAccount();
		assertEquals(List.of(11, 11), codes());
	}

	@Test
	public void roleDataReachesThePlatformWithItsDataType() throws Exception {
		int[][] eventToType = {{3001, 3}, {3002, 2}, {3003, 4}, {3005, 1}, {3004, 0}};
		for (int[] pair : eventToType) {
			helper.doEventData(pair[0], "{\"areaId\": \"1\", \"roleName\": \"Mira\", \"roleLevel\": 12}");
			List<JSONObject> sent = ThirdPlatform.getInstance().subData;
			JSONObject data = sent.get(sent.size() - 1);
			assertEquals(pair[1], data.getInt("dataType"));
			assertEquals("12", data.getString("roleLevel"));
		}
	}

	@Test
	public void channelSpecial1001GivesCode1001() {
		MelraRiaUserPay.getInstance().extFunc(1001, "{}");
		assertEquals(List.of(1001), codes());
	}

	@Test
	public void theLifecycleReachesTfSdkAndThePlatform() {
		ThirdPlatform.getInstance().events.clear();
		ShadowLog.clear();
		host.pause().stop();
		assertTrue(ThirdPlatform.getInstance().events.containsAll(List.of("onPause", "onStop")));
		assertTrue(ShadowLog.getLogsForTag("TFSDK").stream().anyMatch(log -> log.msg.equals("onStop")));
	}

	@Test
	public void deviceFactsForTheGame() throws Exception {
		host.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 21).putExtra("scale", 50));
		waitFor(() -> helper.getBatteryLevel() == 42);
		assertEquals("1.0.0", helper.getGameVersion());
		assertEquals(36, helper.getDeivceId().length());
		assertEquals("com.solvaria.ml.TaiFengSDK", new JSONObject(helper.getSdkConfig()).getString("login_pay"));
	}

	private List<Integer> codes() {
		return UnityPlayer.messages.stream().map(m -> json(m).optInt("code")).collect(Collectors.toList());
	}

	private List<JSONObject> payments() {
		return server.received.stream().filter(r -> r.startsWith("/pay/Api/getOrderNum?"))
				.map(r -> r.replaceAll(".*[?&]order=([^&]*).*", "$1"))
				.map(o -> json(URLDecoder.decode(o, StandardCharsets.UTF_8))).collect(Collectors.toList());
	}

	private static JSONObject json(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			throw new AssertionError(text, e);
		}
	}
}
