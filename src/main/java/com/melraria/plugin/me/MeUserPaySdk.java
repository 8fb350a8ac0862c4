/*
 * Provides one lazily created shared instance that meets the IUserPay contract, while every
 * callback, from initialization through login, payment, events and exit, returns at once without
 * doing anything.
 */
package com.melraria.plugin.me;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;

public class MeUserPaySdk implements IUserPay {

	private static MeUserPaySdk _instance = null;
	
	/**
	 * Creates the instance on the first call and hands back that same object on every later call.
	 */
	public static MeUserPaySdk getInstance()
	{
		if (_instance == null)
		{
			_instance = new MeUserPaySdk();
		}
		return _instance;
	}
	
	/**
	 * The activity and saved state are not kept, so no later call here depends on this having run
	 * first.
	 */
	@Override
	public void u7Init(final Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void login(int way) {
		
	}

	@Override
	public void logout(int way) {

	}
	
	@Override
	public void switchLogin() {

	}
	
	@Override
	public void showUserCenter() {
		
	}
	
	@Override
	public void pay(PayParams payParams) {
		
	}
	
	@Override
	public void extFunc(int funcId, String jsonData) {

	}

	@Override
	public void onEventData(int eventCode, UserParams userParams) {
		
	}

	@Override
	public void onExitGame() {

	}

}
