/*
 * The login and payment operations a plugin offers; MelraRia.u7Init casts the login_pay plugin to
 * this type and calls its u7Init.
 */
package com.melraria.core.base;

import android.app.Activity;
import android.os.Bundle;

import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;

public interface IUserPay {

	void u7Init(Activity activity, Bundle bundle);

	void login(int way);

	void logout(int way);

	void switchLogin();

	void showUserCenter();

	void pay(PayParams payParams);

	void extFunc(int id, String jsonData);

	void onEventData(int eventCode, UserParams data);

	void onExitGame();
}
