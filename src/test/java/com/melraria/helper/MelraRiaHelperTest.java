/*
 * Drives MelraRiaHelper end to end under Robolectric against ServerStandIn. It checks three
 * things: the messages the game receives through UnityPlayer (each a JSON object with a "code"),
 * the requests the server records, and what ThirdPlatform keeps. The helper, the server and the
 * platform are singletons that live for the whole JVM. Their state carries over between tests, so
 * the channel ids the server assigns and the platform's lists persist. initialise therefore clears
 * the message and request lists after init, so each test asserts only its own traffic.
 */
package com.melraria.helper;

import static com.gj.lt.Example.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.gj.lt.Example;
import com.gj.lt.HostActivity;
import com.melraria.core.MelraRia;
import com.melraria.core.impl.MelraRiaUserPay;
import com.taifeng.platform.ThirdPlatform;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MelraRiaHelperTest {

	/**
	 * The amount goes in through %s. The role name has spaces and an ampersand so that its form
	 * encoding is exercised.
	 */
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
		// The channel id stays 0 until the init request to the server has been answered, so the
		// test cannot go on before that.
		waitFor(() -> MelraRia.getInstance().getSdkParams().getChannelId() != 0);
		// Cleared only after init, so messages and requests from init itself never count in a
		// test.
		UnityPlayer.messages.clear();
		server.received.clear();
		Example.playMicrophone();
	}

	@Test
	public void initTakesTheChannelFromTheServer() {
		// The server numbers channels from 101 in first-seen order and keeps them (putIfAbsent),
		// so the one channel used here always gets 101.
		assertEquals(101, MelraRia.getInstance().getSdkParams().getChannelId());
		assertEquals(ThirdPlatform.gameParam, MelraRia.getInstance().getSdkParams().getGameParam());
	}

	@Test
	public void loginGivesCode13ThenTheAccount() throws Exception {
		helper.login();
		// Code 13 must be the first message. The account data arrives later in the message whose
		// code is 4.
		waitFor(() -> codes().contains(4));
		assertEquals(13, (int) codes().get(0));
		JSONObject account = new JSONObject(UnityPlayer.messages.get(codes().indexOf(4))).getJSONObject("data");
		assertEquals(101, account.getInt("channel"));
		// The game server accepts only a token that the account endpoint issued, and it makes uids
		// as "u" plus a counter, for example "u1".
		assertTrue(server.received.contains("/game/login?channel=101&tpid=3&areaId=1&token=" + account.getString("token")));
		assertTrue(account.getString("uid").startsWith("u"));
	}

	@Test
	public void aTokenTheGameServerRefusesGivesCode14() {
		// The server never issued "forged", so /game/login answers ret 0 and a 14 follows the 13.
		MelraRia.getInstance().onLoginResult(13, "", "", "", "", "&token=forged");
		assertEquals(List.of(13, 14), codes());
	}

	@Test
	public void payReachesThePaymentServerWithTheOrderAndTheFeeInCents() throws Exception {
		// The game order endpoint refuses an amount of 0 (it needs amount > 0), so only the 6.5
		// purchase goes on to request an order number.
		helper.pay(String.format(PRODUCT, "0"));
		helper.pay(String.format(PRODUCT, "6.5"));
		waitFor(() -> !payments().isEmpty());
		// The role name's spaces become "+" and its ampersand becomes "%26" in the form-encoded
		// game order query.
		assertTrue(server.received.stream().anyMatch(r -> r.startsWith("/game/order?") && r.contains("roleName=Mira+%26+Co")));
		assertEquals(1, payments().size());
		JSONObject order = payments().get(0);
		// extra is the game's trade id, then serverId "s2", then channel 101, joined by
		// underscores.
		assertEquals(order.getString("cp_trade_id") + "_s2_101", order.getString("extra"));
		// An amount of 6.5 is sent as total_fee "650", the amount times 100.
		assertEquals("650", order.getString("total_fee"));
		assertEquals("Mira & Co", order.getString("role_name"));
	}

	@Test
	public void aProductNamingAnSdkIdIsStillPaidThroughTheLoginPayPlugin() throws Exception {
		// The replace puts an sdkId key at the front of the product JSON. The test passes as soon
		// as an order-number request reaches the server.
		helper.pay(String.format(PRODUCT, "6.5").replace("{", "{\"sdkId\": \"tf\", "));
		waitFor(() -> !payments().isEmpty());
	}

	@Test
	public void logoutAndSwitchAccountGiveCode11() {
		helper.logout();
		helper.switchAccount();
		assertEquals(List.of(11, 11), codes());
	}

	@Test
	public void roleDataReachesThePlatformWithItsDataType() throws Exception {
		// Each pair is an event id and the dataType the platform must receive for it. The role
		// level 12 must come back as the string "12".
		int[][] eventToType = {{3001, 3}, {3002, 2}, {3003, 4}, {3005, 1}, {3004, 0}};
		for (int[] pair : eventToType) {
			helper.doEventData(pair[0], "{\"areaId\": \"1\", \"roleName\": \"Mira\", \"roleLevel\": 12}");
			// subData keeps role data in arrival order, so its last entry is the data from this
			// loop step.
			List<JSONObject> sent = ThirdPlatform.getInstance().subData;
			JSONObject data = sent.get(sent.size() - 1);
			assertEquals(pair[1], data.getInt("dataType"));
			assertEquals("12", data.getString("roleLevel"));
		}
	}

	@Test
	public void channelSpecial1001GivesCode1001() {
		// Only the one message with code 1001 may reach the game.
		MelraRiaUserPay.getInstance().extFunc(1001, "{}");
		assertEquals(List.of(1001), codes());
	}

	@Test
	public void theLifecycleReachesTfSdkAndThePlatform() {
		ThirdPlatform.getInstance().events.clear();
		ShadowLog.clear();
		// Pausing and then stopping the activity must reach the platform's lifecycle list and also
		// produce an "onStop" log under the TFSDK tag.
		host.pause().stop();
		assertTrue(ThirdPlatform.getInstance().events.containsAll(List.of("onPause", "onStop")));
		assertTrue(ShadowLog.getLogsForTag("TFSDK").stream().anyMatch(log -> log.msg.equals("onStop")));
	}

	@Test
	public void deviceFactsForTheGame() throws Exception {
		// A level of 21 on a scale of 50 is expected back as 42, that is 21 * 100 / 50.
		host.get().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 21).putExtra("scale", 50));
		waitFor(() -> helper.getBatteryLevel() == 42);
		assertEquals("1.0.0", helper.getGameVersion());
		assertEquals(36, helper.getDeivceId().length());
		assertEquals("com.solvaria.ml.TaiFengSDK", new JSONObject(helper.getSdkConfig()).getString("login_pay"));
	}

	@Test
	public void aCameraOrGalleryPictureIsSavedAndTheGameGetsItsPath() throws Exception {
		File photo = new File(host.get().getFilesDir(), "photo.jpg");
		// Id 1 must start the camera and id 2 the gallery picker. The result of each is written to
		// the given path.
		helper.takePhoto(1, photo.getPath());
		Intent camera = shadowOf(host.get()).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera returns its picture as a Bitmap in the "data" extra, and the file must end up
		// non-empty.
		shadowOf(host.get()).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertTrue(photo.length() > 0);

		helper.takePhoto(2, photo.getPath());
		Intent pick = shadowOf(host.get()).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// Registering this stream makes the content URI yield exactly the bytes "jpeg", so the
		// saved file can be compared byte for byte.
		shadowOf(host.get().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream("jpeg".getBytes()));
		shadowOf(host.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals("jpeg", Files.readString(photo.toPath()));
		// Each saved picture sends one code 10. Message 1 comes from the gallery pick and must
		// carry the path of the file.
		assertEquals(List.of(10, 10), codes());
		assertEquals(photo.getPath(), json(UnityPlayer.messages.get(1)).getJSONObject("data").getString("path"));
	}

	@Test
	public void aCancelledPickTellsNothing() {
		File photo = new File(host.get().getFilesDir(), "cancelled.jpg");
		helper.takePhoto(2, photo.getPath());
		// A cancelled result has no data Intent at all, and it must send no message and create no
		// file.
		shadowOf(host.get()).receiveResult(shadowOf(host.get()).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(List.of(), codes());
		assertFalse(photo.exists());
	}

	@Test
	public void speechRecordsACompleteWavThatPlays() throws Exception {
		File wav = new File(host.get().getFilesDir(), "voice.wav");
		helper.speech(1, wav.getPath());
		// The short sleep gives the recorder time to capture some audio before id 2 stops it. The
		// path passed with id 2 is not used.
		Thread.sleep(50);
		helper.speech(2, "");
		ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertTrue(bytes.limit() > 44);
		assertEquals("RIFF", new String(bytes.array(), 0, 4, StandardCharsets.US_ASCII));
		// The WAV header is 44 bytes and little-endian. The RIFF size at offset 4 counts
		// everything after its first 8 bytes, and the data size at offset 40 counts everything
		// after the header.
		assertEquals(bytes.limit() - 8, bytes.getInt(4));
		assertEquals(bytes.limit() - 44, bytes.getInt(40));
		assertEquals(7, bytes.get(bytes.limit() - 1));

		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// ShadowMediaPlayer needs MediaInfo for a data source before it will play it. Here that is
		// a 1000 ms duration with no preparation delay, so the player can reach STARTED.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		helper.playAudio(wav.getPath());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void anyOtherSpeechIdDeletesTheRecording() {
		File wav = new File(host.get().getFilesDir(), "dropped.wav");
		helper.speech(1, wav.getPath());
		// Stopping with an id other than 2 must delete the recording rather than keep it.
		helper.speech(3, "");
		assertFalse(wav.exists());
	}

	@Test
	public void downloadApkOpensTheInstallerOnTheDownloadedFile() throws Exception {
		// The server answers any /files/NAME.apk with the body "update package " plus the path.
		// The installer must therefore open content holding exactly those bytes.
		helper.downloadApk(serverUrl("/files/update.apk"));
		waitFor(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
		Intent install = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer gets the file through a content URI, so it needs this read grant.
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = host.get().getContentResolver().openInputStream(install.getData())) {
			assertEquals("update package /files/update.apk", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void aFailedDownloadOpensNoInstaller() throws Exception {
		// "/files/missing" lacks the .apk suffix, so the server treats it as an API call without a
		// sign and answers 400.
		helper.downloadApk(serverUrl("/files/missing"));
		waitFor(() -> !ShadowLog.getLogsForTag("UpdateAPK").isEmpty());
		// Idling the main looper runs anything posted after the failure, so an install started
		// late would still be seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(host.get()).peekNextStartedActivity());
	}

	private static String serverUrl(String path) {
		// resolve swaps in the path and keeps the scheme, host and port of the order URL, which
		// all point at ServerStandIn.
		return URI.create(MelraRia.getInstance().getSdkParams().getString("U7_OrderUrl")).resolve(path).toString();
	}

	private List<Integer> codes() {
		// optInt gives 0 for a message without a code.
		return UnityPlayer.messages.stream().map(m -> json(m).optInt("code")).collect(Collectors.toList());
	}

	private List<JSONObject> payments() {
		// The regex keeps only the value of the order parameter, whether it follows "?" or "&".
		// That value is URL-decoded and parsed as JSON.
		return server.received.stream().filter(r -> r.startsWith("/pay/Api/getOrderNum?"))
				.map(r -> r.replaceAll(".*[?&]order=([^&]*).*", "$1"))
				.map(o -> json(URLDecoder.decode(o, StandardCharsets.UTF_8))).collect(Collectors.toList());
	}

	private static JSONObject json(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			// Rethrowing with the text makes a failed assertion show the message that could not be
			// parsed.
			throw new AssertionError(text, e);
		}
	}
}
