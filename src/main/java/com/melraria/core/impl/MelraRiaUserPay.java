/*
 * Fronts the plugin loaded under the "login_pay" key, forwarding login, payment, event, extension
 * and account calls to it from one process-wide object. u7Init must run first: it stores the
 * activity, loads the plugin, creates the otherPay map and starts a one-shot battery reading.
 * login, pay, onEventData, extFunc and downloadApk go through call, which posts the work to the UI
 * thread and logs the failure when it throws. logout, showUserCenter, onExitGame and switchLogin
 * call the plugin directly on the caller's thread.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.melraria.core.PluginFactory;
import com.melraria.core.base.IPay;
import com.melraria.core.base.IUserPay;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.util.MelraRiaLog;
import com.melraria.util.UpdateAPK;

import java.util.HashMap;
import java.util.Map;

public class MelraRiaUserPay implements IUserPay {
    private static MelraRiaUserPay _instance = null;
    /**
     * Extra payment handlers; when the map is non-empty and the order has an sdkId, pay sends the
     * order to every entry instead of the login_pay plugin.
     */
    private Map<String, IPay> otherPay = null;
    /**
     * Set from PluginFactory in u7Init; every forwarding method dereferences it. Before u7Init a
     * call fails with NullPointerException, which call catches and logs and the direct methods
     * throw to their caller.
     */
    private IUserPay loginPaySdkImpl = null;
    private static final String sLogTag = "U7SdkUserPay";
    /**
     * call needs it to reach the UI thread, and the battery receiver and APK update also use it;
     * null until u7Init.
     */
    private Activity activity = null;

    // 调用客户端UserPay方法的辅助方法
    private void call(final String funcName, final CallRunnable callRunnable,
                      final CallErrorRunnable callErrorRunnable, boolean onUIThread) {
        // With no activity yet, the request is only logged and dropped, and no error callback
        // runs.
        if (onUIThread) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callCommonNowThread(funcName, callRunnable,
                                callErrorRunnable);
                    }
                });
            } else {
                MelraRiaLog.e(sLogTag, "activity =null");
            }
        } else {
            callCommonNowThread(funcName, callRunnable, callErrorRunnable);
        }

    }

    private void callCommonNowThread(final String funcName,
                                     CallRunnable callRunnable, CallErrorRunnable callErrorRunnable) {
        try {
            // The runnables in this class use the enclosing object's fields, not the instance
            // passed in.
            callRunnable.run(getInstance());
        } catch (Exception e) {
            MelraRiaLog.d(sLogTag, funcName + ": 调用崩溃了。。。");
            e.printStackTrace();
            callErrorRunnable.run(e);
        } catch (AbstractMethodError e) {
            MelraRiaLog.d(sLogTag, funcName + ": 调用崩溃了。。。" + " 原因：AbstractMethodError，底层没实现该接口");
            e.printStackTrace();
        }

    }

    @Override
    public void u7Init(Activity activity, Bundle bundle) {
        this.activity = activity;
        this.loginPaySdkImpl = (IUserPay) PluginFactory.getPlugin("login_pay");
        otherPay = new HashMap<String, IPay>();
        batteryLevel();
    }

    /**
     * Stays 100 until the battery broadcast arrives, and becomes -1 if that broadcast lacks a
     * usable level or scale.
     */
    private int battery = 100;

    // 读取一次电量后即注销广播接收器
    private void batteryLevel() {
        BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering on the first delivery makes this a one-shot read, so the value
                // never changes afterward.
                context.unregisterReceiver(this);
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int level = -1;
                if (rawlevel >= 0 && scale > 0) {
                    // Scales to a percentage: level 150 with scale 200 gives 150*100/200 = 75. The
                    // scale > 0 check keeps the division away from zero.
                    level = rawlevel * 100 / scale;
                }
                battery = level;
            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // soon after registering, without waiting for a change.
        activity.registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    public int getBatteryLevel() {
        return battery;
    }

    @Override
    public void login(final int way) {
        call("login", new CallRunnable() {
            @Override
            public void run(MelraRiaUserPay userPay) {
                loginPaySdkImpl.login(way);
            }
        }, new CallErrorRunnable() {
            @Override
            public void run(Exception e) {

            }
        }, true);

    }

    @Override
    public void logout(final int way) {
        loginPaySdkImpl.logout(way);
    }

    @Override
    public void pay(final PayParams payParams) {
        call("pay", new CallRunnable() {
            @Override
            public void run(MelraRiaUserPay userPay) {
                // A non-null sdkId with registered handlers routes the order to all of them;
                // otherwise the login_pay plugin pays. otherPay is null before u7Init, hence the
                // null check.
                if (otherPay != null && !otherPay.isEmpty() && payParams.getSdkId() != null) {
                    for (IPay impl : otherPay.values()) {
                        impl.pay(payParams);
                    }
                } else {
                    loginPaySdkImpl.pay(payParams);
                }
            }
        }, new CallErrorRunnable() {
            @Override
            public void run(Exception e) {

            }
        }, true);
    }

    @Override
    public void onEventData(final int eventCode, final UserParams data) {
        call("onEventData", new CallRunnable() {
            @Override
            public void run(MelraRiaUserPay userPay) {
                loginPaySdkImpl.onEventData(eventCode, data);
            }
        }, new CallErrorRunnable() {
            @Override
            public void run(Exception e) {

            }
        }, true);
    }

    @Override
    public void extFunc(final int id, final String jsonData) {
        call("extFunc", new CallRunnable() {
            @Override
            public void run(MelraRiaUserPay userPay) {
                loginPaySdkImpl.extFunc(id, jsonData);
            }
        }, new CallErrorRunnable() {
            @Override
            public void run(Exception e) {

            }
        }, true);
    }

    public static MelraRiaUserPay getInstance() {
        // Created on first use; later calls return the same object, so the activity and plugin set
        // by u7Init are shared by every caller.
        if (_instance == null) {
            _instance = new MelraRiaUserPay();
        }
        return _instance;
    }

    interface CallErrorRunnable {
        public void run(Exception e);
    }

    interface CallRunnable {
        public void run(MelraRiaUserPay userPay);
    }

    @Override
    public void showUserCenter() {
        loginPaySdkImpl.showUserCenter();

    }

    @Override
    public void onExitGame() {
        loginPaySdkImpl.onExitGame();
    }

    @Override
    public void switchLogin() {
        loginPaySdkImpl.switchLogin();
    }

    //下载更新包
    public void downloadApk(final String apkurl){
        call("downloadApk", new CallRunnable() {
            @Override
            public void run(MelraRiaUserPay userPay) {
                // Runs on the UI thread through call and passes the stored activity to UpdateAPK.
                UpdateAPK.getInstance().doUpdateAPK(activity, apkurl);
            }
        }, new CallErrorRunnable() {
            @Override
            public void run(Exception e) {

            }
        }, true);

    }
}
