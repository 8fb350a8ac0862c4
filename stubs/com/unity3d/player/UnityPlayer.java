package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Unity's player (the host engine is not part of this project): it prints each
 * message sent to the game's scripts and keeps it in {@link #messages}.
 */
public class UnityPlayer {

	/** Every message sent, in order. */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	/**
	 * Records and prints only; Unity calls method on gameObject's scripts.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(message);
		System.out.println("Unity " + gameObject + "." + method + " <- " + message);
	}
}
