/*
 * Holds the SDK's shared state in one lazily made instance: the activity and settings from u7Init,
 * and the listener that receives results. Other classes read getActivity and getSdkParams from it,
 * so both are null until u7Init has run. Results sent through onResult or onLoginResult are
 * dropped while no listener is set.
 */
package com.melraria.core;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.base.IUserPay;
import com.melraria.core.base.MelraRiaListener;
import com.melraria.core.data.SdkParams;
import com.melraria.core.impl.MelraRiaUserPay;

public class MelraRia {

	private static MelraRia _instance;
	private MelraRiaListener listener;
	private SdkParams sdkParams;
	private Activity activity;

	public static MelraRia getInstance() {
		if (_instance == null) {
			_instance = new MelraRia();
		}
		return _instance;
	}

	public void setSdkListener(MelraRiaListener listener) {
		this.listener = listener;
	}

	/** Loads the settings, then starts MelraRiaUserPay and the login_pay plugin. */
	public void u7Init(Activity activity, Bundle bundle) {
		this.activity = activity;
		// The settings are loaded first because PluginFactory reads the login_pay class name from
		// them two lines below. A missing or unreadable settings file throws IllegalStateException
		// here.
		sdkParams = SdkParams.load(activity);
		MelraRiaUserPay.getInstance().u7Init(activity, bundle);
		((IUserPay) PluginFactory.getPlugin("login_pay")).u7Init(activity, bundle);
	}

	/** The Activity that u7Init was given. */
	public Activity getActivity() {
		return activity;
	}

	public SdkParams getSdkParams() {
		return sdkParams;
	}

	public void onResult(int type, String msg) {
		if (listener != null) {
			listener.onResult(type, msg);
		}
	}

	public void onLoginResult(int state, String uid, String channel, String token, String trueName, String idCard) {
		if (listener != null) {
			listener.onLoginResult(state, uid, channel, token, trueName, idCard);
		}
	}
}
