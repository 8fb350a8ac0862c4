/*
 * Checks how DeviceUtils names the active network and the SIM's carrier, setting each answer
 * through Robolectric's shadows of ConnectivityManager and TelephonyManager.
 */
package com.melraria.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
	private final TelephonyManager telephony = context.getSystemService(TelephonyManager.class);

	@Test
	public void namesTheNetwork() {
		// With no active network the answer is the four-letter string "null", not a null
		// reference.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("null", DeviceUtils.getNetWork(context));
		connect(ConnectivityManager.TYPE_WIFI, "WIFI");
		assertEquals("WIFI", DeviceUtils.getNetWork(context));
		connect(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		// With a mobile connection the name depends on TelephonyManager's network type. Type 0,
		// the unknown type, must give "other".
		int[] types = {TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_LTE, 0};
		String[] names = {"2G", "3G", "4G", "other"};
		for (int i = 0; i < names.length; i++) {
			shadowOf(telephony).setNetworkType(types[i]);
			assertEquals(names[i], DeviceUtils.getNetWork(context));
		}
	}

	@Test
	public void namesTheCarrierFromTheImsi() {
		String[][] imsiToCarrier = {{"460021234", "chinaMobile"}, {"460061234", "chinaUnicom"},
				{"460051234", "chinaTelecom"}, {"460201234", "chinaTietong"}, {"310261234", ""}};
		for (String[] pair : imsiToCarrier) {
			shadowOf(telephony).setSubscriberId(pair[0]);
			// The IMSI is the assertion message, so a failure shows which entry was named wrongly.
			assertEquals(pair[0], pair[1], DeviceUtils.getProvidersName(context));
		}
	}

	private void connect(int type, String typeName) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
		// NetworkInfo's getTypeName returns this field, so the field is set to the name the
		// connection should report.
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		shadowOf(connectivity).setActiveNetworkInfo(info);
	}
}
