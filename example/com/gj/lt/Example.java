package com.gj.lt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melraria.core.MelraRia;
import com.melraria.core.impl.MelraRiaUserPay;
import com.melraria.helper.MelraRiaHelper;
import com.taifeng.platform.ThirdPlatform;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerStandIn;

/**
 * The example: the host activity under Robolectric, with the server stand-in up, calling
 * MelraRiaHelper as the game's scripts do. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		ServerStandIn server = ServerStandIn.start();
		HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		MelraRiaHelper helper = MelraRiaHelper.getInstance();

		helper.u7Init(activity, null);
		waitFor(() -> MelraRia.getInstance().getSdkParams().getChannelId() != 0);
		System.out.println("init done, channel " + MelraRia.getInstance().getSdkParams().getChannelId());

		helper.login();
		waitFor(() -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("{\"code\":4,")));

		helper.pay("{\"waresid\": \"gem60\", \"productName\": \"60 gems\", \"amount\": 6.5,"
				+ " \"serverId\": \"s2\", \"serverName\": \"Server 2\", \"roleId\": \"r9\","
				+ " \"roleName\": \"Mira\", \"roleLevel\": 12, \"roleVip\": 1}");
		waitFor(() -> server.received.stream().anyMatch(r -> r.startsWith("/pay/Api/getOrderNum")));

		helper.doEventData(3001, "{\"areaId\": \"1\", \"serverId\": \"s2\", \"serverName\": \"Server 2\","
				+ " \"roleId\": \"r9\", \"roleName\": \"Mira\", \"roleLevel\": 12, \"money\": 300,"
				+ " \"createTime\": 1700000000, \"vip\": 1}");
		System.out.println("platform got role data " + ThirdPlatform.getInstance().subData);
		MelraRiaUserPay.getInstance().extFunc(1001, "{}");
		helper.logout();

		System.out.println("battery " + helper.getBatteryLevel() + ", version " + helper.getGameVersion()
				+ ", device " + helper.getDeivceId());
		System.out.println("sdk config " + helper.getSdkConfig());
		System.out.println("the servers were sent:");
		for (String request : server.received) {
			System.out.println("  " + request);
		}
	}

	/** Runs the main looper until condition holds, for at most 10 seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
