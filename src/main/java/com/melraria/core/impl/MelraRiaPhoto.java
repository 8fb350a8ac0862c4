package com.melraria.core.impl;

import android.content.Intent;

public class MelraRiaPhoto {

	private static MelraRiaPhoto _instance;

	public static MelraRiaPhoto getInstance() {
		if (_instance == null) {
			_instance = new MelraRiaPhoto();
		}
		return _instance;
	}

	public void takePhoto(int type, String writePath) {
	}

	public void onResult(int requestCode, int resultCode, Intent data) {
	}
}
