/*
 * Reads device, locale and connection details from Android system services and build constants,
 * returning each as a plain string for callers to report. Every method is static and no state is
 * shared beyond the log tag. Several lookups fall back to fixed strings such as "0", "-1",
 * "-1*-1", "null" or an empty string when a service is missing or refuses. getNetWork hands
 * cellular connections to getMobileNetworkGeneration to turn the radio type into a generation
 * label, and getDeviceID and getDeviceIMEI both build on getDeviceIDIMEI.
 */
package com.melraria.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceUtils
{
	private static String sLogTag = DeviceUtils.class.getSimpleName();

	public static String getDeviceID(Activity activity)
	{
		// Two fixed zero fields are appended, so an IMEI of 123 gives "123_0_0" and a refused
		// lookup gives "0_0_0".
		return getDeviceIDIMEI(activity.getApplicationContext()) + "_" + 0 + "_" + 0;
	}

	public static String getDeviceIDIMEI(Context context)
	{
		// Stays "0" if the permission is refused or any other exception is thrown, including a
		// null service reaching getDeviceId.
		String szImei = "0";
		try
		{
			TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			String imei = telephonyManager.getDeviceId();
			MelraRiaLog.d(sLogTag, "imei = " + imei);
			// A null IMEI from the service is also reported as "0".
			szImei = imei == null ? "0" : imei;
		} catch (SecurityException e)
		{
			MelraRiaLog.e(sLogTag, "telephonyManager.getDeviceId SecurityException");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return szImei;
	}

	public static String getDeviceIMEI(Activity activity)
	{
		return getDeviceIDIMEI(activity.getApplicationContext());
	}

	public static String getDisplayMetrics(Context context)
	{
		// Kept when no window manager is available; otherwise the result takes the form
		// width*height, for example "1080*1920".
		String sResolution = "-1*-1";
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null)
		{
			wm.getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			sResolution = screenWidth + "*" + screenHeight;
		}
		return sResolution;
	}

	public static String getDivaceName()
	{
		return Build.MANUFACTURER;
	}

	public static String getLanguage()
	{
		return Locale.getDefault().getLanguage();
	}

	public static String getMODEL()
	{
		String sMODEL = android.os.Build.MODEL;
		MelraRiaLog.d("StatisticsUtil", "MODEL:=" + sMODEL);
		return sMODEL;
	}

	public static String getNetWork(Context context)
	{
		String netWorkTypeName = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		if (connectivityManager != null)
		{
			info = connectivityManager.getActiveNetworkInfo();
		}
		// No active or connected network yields the string "null", while a connected network whose
		// type is neither WIFI nor MOBILE yields an empty string.
		if (info != null && info.isConnected())
		{
			String typeName = info.getTypeName();
			// The type name is compared ignoring case, so "wifi" and "WIFI" both give "WIFI".
			if (typeName.equalsIgnoreCase("WIFI"))
				netWorkTypeName = "WIFI";
			else if (typeName.equalsIgnoreCase("MOBILE"))
				netWorkTypeName = getMobileNetworkGeneration(context);
		} else
		{
			netWorkTypeName = "null";
		}
		return netWorkTypeName;
	}

	public static String getPhoneNumber(Context context)
	{
		String phoneNumber = null;
		if (phoneNumber == null || phoneNumber.equals(""))
			phoneNumber = "-1";
		MelraRiaLog.d("StatisticsUtil", "phoneNumber:=" + phoneNumber);
		return phoneNumber;
	}

	// Maps the IMSI prefix to the carrier name
	public static String getProvidersName(Context context)
	{
		// Returned empty when the IMSI cannot be read or its prefix matches none of the checks
		// below.
		String isp = "";
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String strImsi = null;
		if (telephonyManager != null)
		{
			try
			{
				strImsi = telephonyManager.getSubscriberId();
			} catch (SecurityException e)
			{
				MelraRiaLog.e(sLogTag, "telephonyManager.getSubscriberId SecurityException");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (strImsi != null)
		{
			System.out.println(strImsi);
			// Only the leading digits are compared, so an IMSI beginning 46001 yields
			// "chinaUnicom" whatever follows.
			if (strImsi.startsWith("46000") || strImsi.startsWith("46002") || strImsi.startsWith("46007"))
				isp = "chinaMobile";
			else if (strImsi.startsWith("46001") || strImsi.startsWith("46006"))
				isp = "chinaUnicom";
			else if (strImsi.startsWith("46003") || strImsi.startsWith("46005"))
				isp = "chinaTelecom";
			else if (strImsi.startsWith("46020"))
				isp = "chinaTietong";
		}
		return isp;
	}

	public static String getSDKVer()
	{
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getUUID(Context context)
	{
		// Both halves come from a fresh Random, so each call returns a different value and the
		// version and variant bits are whatever the random longs hold.
		Random rm = new Random();
		UUID uu = new UUID(rm.nextLong(), rm.nextLong());

		// The hex digits are upper-cased, giving a form such as "3F2A...-...".
		String guid = uu.toString().toUpperCase();

		MelraRiaLog.d("StatisticsUtil", "guid:=" + guid);
		return guid;
	}

	private static String getMobileNetworkGeneration(Context context)
	{
		String netWorkTypeName = "";
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// A missing telephony service gives the string "null", matching what getNetWork returns
		// when offline.
		if (telephonyManager == null)
			netWorkTypeName = "null";
		else
		{
			// Radio types are grouped into "2G", "3G" or "4G"; any type not listed, such as
			// NETWORK_TYPE_UNKNOWN, becomes "other".
			switch (telephonyManager.getNetworkType())
			{
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				netWorkTypeName = "2G";
				break;

			case TelephonyManager.NETWORK_TYPE_LTE:
				netWorkTypeName = "4G";
				break;

			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				netWorkTypeName = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			default:
				netWorkTypeName = "other";
				break;
			}
		}
		return netWorkTypeName;
	}

	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// True only when an active network reports CONNECTED; with no active network the result is
		// false.
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}

	public static String replace(String demo)
	{
		// The pipe is escaped because replaceAll takes a regular expression, where a bare | means
		// alternation; "a|b|c" becomes "a#b#c".
		return demo.replaceAll("\\|", "#");
	}
}
