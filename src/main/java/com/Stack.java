package com;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Privacy shim: the one place that stands for the device-identity calls.
 */
public class Stack {

	/** Stands for TelephonyManager.getDeviceId(); with no Context no IMEI can be read, so null. */
	public static String getDeviceId() {
		return null;
	}

	/** Stands for Settings.Secure.getString(resolver, name). */
	public static String secureGetString(ContentResolver resolver, String name) {
		return Settings.Secure.getString(resolver, name);
	}
}
