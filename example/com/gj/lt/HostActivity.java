/*
 * Forwards every lifecycle callback of a plain Activity to MelraRiaPlatform, so the registered
 * listeners hear them as they would from the game's own activity. Activity results also go to the
 * helper's photo handling.
 */
package com.gj.lt;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.melraria.core.platform.MelraRiaPlatform;
import com.melraria.helper.MelraRiaHelper;

/**
 * Stands in for the Unity player activity: it hands its lifecycle to MelraRiaPlatform and its
 * activity results to MelraRiaHelper.onPhotoResult, as the host does.
 */
public class HostActivity extends Activity {

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MelraRiaPlatform.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		MelraRiaPlatform.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MelraRiaPlatform.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MelraRiaPlatform.onResume();
	}

	/**
	 * Pause, stop and destroy reach the listeners before super, while start-type events reach them
	 * after super.
	 */
	@Override
	protected void onPause() {
		MelraRiaPlatform.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		MelraRiaPlatform.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		MelraRiaPlatform.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MelraRiaPlatform.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MelraRiaPlatform.onActivityResult(requestCode, resultCode, data);
		// Every activity result, whatever its request code, goes first to the platform listeners
		// and then to onPhotoResult.
		MelraRiaHelper.getInstance().onPhotoResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Listeners hear the event before super.onBackPressed, which by default finishes the
		// activity.
		MelraRiaPlatform.onBackPressed();
		super.onBackPressed();
	}
}
