package com.melraria.util;

import android.app.Activity;

public class UpdateAPK {

	private static UpdateAPK _instance;

	public static UpdateAPK getInstance() {
		if (_instance == null) {
			_instance = new UpdateAPK();
		}
		return _instance;
	}

	public void doUpdateAPK(Activity activity, String url) {
	}
}
