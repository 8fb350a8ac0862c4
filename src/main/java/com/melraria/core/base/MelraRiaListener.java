/*
 * Receives what MelraRia.onResult and onLoginResult pass on.
 */
package com.melraria.core.base;

public interface MelraRiaListener {

	void onResult(int type, String msg);

	void onLoginResult(int state, String uid, String channel, String token, String trueName, String idCard);
}
