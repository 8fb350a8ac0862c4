/*
 * Keeps one static list of IActivityListener for the whole process. addActivityListener appends to
 * it; there is no removal, and a listener added twice is called twice. Every relay method walks
 * the list in registration order.
 */
package com.melraria.core.platform;

import android.content.Intent;
import android.content.res.Configuration;

import com.melraria.core.base.IActivityListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host activity calls these on each of its lifecycle events; each reaches every listener.
 */
public class MelraRiaPlatform {

	/**
	 * Copy-on-write, so a listener may add another one while an event is being relayed; that pass
	 * keeps its snapshot, and the new listener hears from the next event on.
	 */
	private static final List<IActivityListener> listeners = new CopyOnWriteArrayList<IActivityListener>();

	public static void addActivityListener(IActivityListener listener) {
		listeners.add(listener);
	}

	public static void onNewIntent(Intent intent) {
		// An exception thrown by one listener propagates out, and the later listeners miss this
		// event; the same holds for every relay below.
		for (IActivityListener listener : listeners) listener.onNewIntent(intent);
	}

	public static void onStart() {
		for (IActivityListener listener : listeners) listener.onStart();
	}

	public static void onRestart() {
		for (IActivityListener listener : listeners) listener.onRestart();
	}

	public static void onResume() {
		for (IActivityListener listener : listeners) listener.onResume();
	}

	public static void onPause() {
		for (IActivityListener listener : listeners) listener.onPause();
	}

	public static void onStop() {
		for (IActivityListener listener : listeners) listener.onStop();
	}

	public static void onDestroy() {
		for (IActivityListener listener : listeners) listener.onDestroy();
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		for (IActivityListener listener : listeners) listener.onConfigurationChanged(newConfig);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IActivityListener listener : listeners) listener.onActivityResult(requestCode, resultCode, data);
	}

	public static void onBackPressed() {
		for (IActivityListener listener : listeners) listener.onBackPressed();
	}
}
