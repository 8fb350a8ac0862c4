package com.melraria.core.impl;

public class MelraRiaSpeech {

	private static MelraRiaSpeech _instance;

	public static MelraRiaSpeech getInstance() {
		if (_instance == null) {
			_instance = new MelraRiaSpeech();
		}
		return _instance;
	}

	public void start(String path) {
	}

	public void stop() {
	}

	public void cancel() {
	}

	public void playWav(String path) {
	}
}
