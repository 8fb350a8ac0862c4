/*
 * Lifecycle and activity-result callbacks of the host activity; MelraRiaPlatform relays each one
 * to every registered listener in registration order.
 */
package com.melraria.core.base;

import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityListener {

	void onNewIntent(Intent intent);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onConfigurationChanged(Configuration newConfig);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();
}
