/*
 * Drives the SDK under Robolectric in the order a game would: init, login, a purchase, role data,
 * logout, a gallery photo, a recorded voice message with playback, and an update download. At the
 * end it prints every request the server from ServerStandIn.start() logged. Much of the SDK's work
 * finishes later, on the main looper or on worker threads, so each step that needs an answer goes
 * through waitFor, which idles the main looper until a visible effect appears. All steps share one
 * HostActivity and the MelraRia singletons, so u7Init must come first.
 */
package com.gj.lt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melraria.core.MelraRia;
import com.melraria.core.impl.MelraRiaUserPay;
import com.melraria.helper.MelraRiaHelper;
import com.taifeng.platform.ThirdPlatform;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.ServerStandIn;

/**
 * The example: the host activity under Robolectric, with the server stand-in up, calling
 * MelraRiaHelper as the game's scripts do. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		// Started before any SDK call, so every request the SDK sends lands in its received list,
		// which is printed at the end.
		ServerStandIn server = ServerStandIn.start();
		// setup() runs create, start and resume, so HostActivity has already passed onStart and
		// onResume to MelraRiaPlatform by the time this returns.
		HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		MelraRiaHelper helper = MelraRiaHelper.getInstance();

		helper.u7Init(activity, null);
		// The channel id stays 0 until setChannelId is called, so a nonzero value shows that
		// initialisation has gone through.
		waitFor(() -> MelraRia.getInstance().getSdkParams().getChannelId() != 0);
		System.out.println("init done, channel " + MelraRia.getInstance().getSdkParams().getChannelId());

		helper.login();
		// Login counts as finished once a message starting with this prefix reaches
		// UnityPlayer.messages.
		waitFor(() -> UnityPlayer.messages.stream().anyMatch(m -> m.startsWith("{\"code\":4,")));

		helper.pay("{\"waresid\": \"gem60\", \"productName\": \"60 gems\", \"amount\": 6.5,"
				+ " \"serverId\": \"s2\", \"serverName\": \"Server 2\", \"roleId\": \"r9\","
				+ " \"roleName\": \"Mira\", \"roleLevel\": 12, \"roleVip\": 1}");
		// The purchase counts as started once the server has logged a request to this path.
		waitFor(() -> server.received.stream().anyMatch(r -> r.startsWith("/pay/Api/getOrderNum")));

		helper.doEventData(3001, "{\"areaId\": \"1\", \"serverId\": \"s2\", \"serverName\": \"Server 2\","
				+ " \"roleId\": \"r9\", \"roleName\": \"Mira\", \"roleLevel\": 12, \"money\": 300,"
				+ " \"createTime\": 1700000000, \"vip\": 1}");
		System.out.println("platform got role data " + ThirdPlatform.getInstance().subData);
		MelraRiaUserPay.getInstance().extFunc(1001, "{}");
		helper.logout();

		// Photo: the game asks for a gallery picture; Robolectric plays the gallery's answer.
		File photo = new File(activity.getFilesDir(), "photo.jpg");
		helper.takePhoto(2, photo.getPath());
		Uri picked = Uri.parse("content://media/external/images/media/1");
		// Registers the stream the content resolver hands out for the picked URI, so reading the
		// picked picture yields exactly these three bytes.
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {-1, -40, -1}));
		// Answers the activity that the photo request started, with RESULT_OK and the picked URI;
		// Robolectric delivers this to HostActivity.onActivityResult with that start's request
		// code.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));

		// Voice: a short message from Robolectric's microphone, then played back.
		playMicrophone();
		File voice = new File(activity.getFilesDir(), "voice.wav");
		helper.speech(1, voice.getPath());
		// Lets the recording run for about 100 ms before the second speech call.
		Thread.sleep(100);
		helper.speech(2, "");
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Set before playAudio so that the player it creates is captured; players.get(0) below is
		// that first player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Robolectric's media player needs media info registered for a data source; this gives the
		// voice file a 100 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(100, 0));
		helper.playAudio(voice.getPath());
		System.out.println("voice message " + voice + ": " + voice.length() + " bytes, player " + players.get(0).getState());

		// Update: the installer opens on the downloaded file.
		helper.downloadApk(URI.create(MelraRia.getInstance().getSdkParams().getString("U7_OrderUrl"))
				.resolve("/files/update.apk").toString());
		// The installer intent is started from a runOnUiThread task after a background download,
		// so it appears only once the main looper runs that task.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		System.out.println("installer opened: " + shadowOf(activity).getNextStartedActivity());

		System.out.println("battery " + helper.getBatteryLevel() + ", version " + helper.getGameVersion()
				+ ", device " + helper.getDeivceId());
		System.out.println("sdk config " + helper.getSdkConfig());
		System.out.println("the servers were sent:");
		for (String request : server.received) {
			System.out.println("  " + request);
		}
	}

	/** Has Robolectric's microphone hear a steady level (bytes of 7) at about a real one's pace. */
	public static void playMicrophone() {
		// Every read the recorder makes goes to this source. It fills exactly the requested bytes
		// with 7, waits 5 ms and reports all of them as read, so a recording grows steadily and
		// never ends early.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 7);
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return sizeInBytes;
			}
		});
	}

	/** Runs the main looper until condition holds, for at most 10 seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Checks the condition first, then the deadline, then idles the main looper so posted
		// tasks run, then sleeps 10 ms. It throws AssertionError once 10 s pass without the
		// condition holding.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
