/*
 * Bridges a Unity game to the MelraRia SDK: Unity calls these public methods, and results go back
 * as JSON strings through callbackToUnity. u7Init registers a listener before starting the SDK.
 * The listener tracks init state, replays a login request made before init finished, and forwards
 * other SDK events to Unity. When the SDK reports a login, cpLogin checks the stored credential
 * against the configured login URL over HTTP, then sends Unity either code 4 with the account data
 * or code 14. pay first fetches an order from the order URL, then hands the filled PayParams to
 * MelraRiaUserPay.
 */
package com.melraria.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.melraria.core.MelraRia;
import com.melraria.core.base.MelraRiaListener;
import com.melraria.core.data.PayParams;
import com.melraria.core.data.UserParams;
import com.melraria.core.impl.MelraRiaPhoto;
import com.melraria.core.impl.MelraRiaSpeech;
import com.melraria.core.impl.MelraRiaUserPay;
import com.melraria.util.MelraRiaLog;
import com.unity3d.player.UnityPlayer;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MelraRiaHelper {
    private static MelraRiaHelper _instance;
    /**
     * The activity from u7Init; toastText, getDeivceId and getGameVersion depend on it.
     */
    private Activity context;
    /**
     * Credential from the last onLoginResult, which cpLogin sends for verification. It is cleared
     * on logout, on SDK event 11 and whenever verification fails, and a null value makes cpLogin
     * start login again.
     */
    private String loginResult = null;
    /**
     * Set when login is called before init finishes; the init-success callback checks it and logs
     * in then.
     */
    private Boolean isWaitLogin = false;
    private Boolean isLogined = false;
    /**
     * Re-entrancy guard: true only while cpLogin is verifying, so a nested call during that time
     * does nothing.
     */
    private Boolean isCpLogin = false;

    /**
     * Null until u7Init; login only proceeds once this is StateInitSucc or StateInitFial.
     */
    private SdkState sdkState;

    enum SdkState {
        StateDefault,
        StateIniting,
        StateInitSucc,
        StateInitFial,
        StateLoginSucc,
        StateLogoutSucc
    }

    public static MelraRiaHelper getInstance() {
        if (_instance == null)
            _instance = new MelraRiaHelper();
        return _instance;
    }

    /**
     * String concatenation turns a null from any source into the text "null" instead of failing.
     * Any exception, such as a missing permission, leaves the empty string.
     */
    public String getDeivceId() {
        String deviceId = "";
        if (context != null) {
            try {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                final String tmDevice = "" + tm.getDeviceId();
                final String tmSerial = "" + tm.getSimSerialNumber();
                final String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The ANDROID_ID hash fills the high 64 bits; the telephony device id hash,
                // shifted left 32 and ORed with the SIM serial hash, fills the low 64 bits.
                UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
                deviceId = deviceUuid.toString();
            } catch (Exception e) {
            }
        }
        return deviceId;
    }

    public void u7Init(Activity _context, Bundle bundle) {
        context = _context;
        // The listener is set before the SDK starts, so no early result is missed.
        MelraRia.getInstance().setSdkListener(new MelraRiaListener() {
            @Override
            public void onResult(int type, String msg) {
                JSONObject json = null;
                // Type 1 marks init success and performs a login that Unity asked for earlier.
                // Type 2 marks failure, which login also treats as init being finished.
                if (type == 1) {
                    sdkState = SdkState.StateInitSucc;
                    if (isWaitLogin) {
                        login();
                    }
                } else if (type == 2) {
                    sdkState = SdkState.StateInitFial;

                } else if (type == 3) {
                    isLogined = true;
                } else if (type == 9) {
                    isLogined = false;
                } else if (type == 10) {
                    // Types 10 and 15 pass the SDK message to Unity as parsed JSON; if it does not
                    // parse, only the code is sent.
                    JSONObject jsonData = null;
                    try {
                        jsonData = new JSONObject(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackToUnity(type, jsonData);
                } else if (type == 11) {
                    // Clearing the credential means the next cpLogin starts a new login; Unity
                    // receives {"code":11,"data":{"state":1}}.
                    loginResult = null;
                    JSONObject stateJson = null;
                    try {
                        stateJson = new JSONObject();
                        stateJson.put("state", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackToUnity(type, stateJson);
                } else if (type == 15) {
                    JSONObject jsonData = null;
                    try {
                        jsonData = new JSONObject(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackToUnity(type, jsonData);
                } else {
                    // Any other type is echoed twice: type 5 reaches Unity as
                    // {"code":5,"data":{"code":5}}.
                    json = null;
                    try {
                        json = new JSONObject();
                        json.put("code", type);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackToUnity(type, json);
                }
            }

            @Override
            public void onLoginResult(int state, String uid, String channel, String token, String trueName, String idCard) {
                // The idCard argument becomes the credential that cpLogin sends for verification.
                loginResult = idCard;
                JSONObject json = null;
                try {
                    json = new JSONObject();
                    json.put("code", state);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unity first gets the raw login state, then cpLogin reports the verified result
                // as code 4 or 14.
                callbackToUnity(state, json);
                cpLogin();
            }
        });
        // Reset before MelraRia u7Init runs, so an init result delivered during that call is not
        // overwritten.
        sdkState = SdkState.StateDefault;
        MelraRia.getInstance().u7Init(_context, bundle);
    }

    public void playAudio(String audioPath) {
        MelraRiaLog.i("playAudio:", "playAudio");
        MelraRiaSpeech.getInstance().playWav(audioPath);
    }

    public void toastText(String txt) {
        Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
    }

    public String getSdkConfig() {
        return MelraRia.getInstance().getSdkParams().getSdkParamJson();
    }

    // 初始化未完成时先记下登录请求，初始化结束后再登录
    public void login() {
        // A failed init also lets login proceed; in any earlier state the request is queued.
        if (sdkState == SdkState.StateInitSucc || sdkState == SdkState.StateInitFial) {
            MelraRiaUserPay.getInstance().login(0);
            MelraRiaLog.i("login", "login");
        } else {
            isWaitLogin = true;
        }
    }

    /**
     * Nothing is paid unless the order request returns a body whose JSON has ret == 1. A null
     * reply or bad JSON ends silently, and parse errors are only printed.
     */
    public void pay(String productJson) {
        PayParams params = PayParams.create(productJson);

        String orderUrl = MelraRia.getInstance().getSdkParams()
                .getU7OrderUrl(params);
        final String resultStr = SdkTools.httpGet(orderUrl);

        MelraRiaLog.i("jsonData:", productJson);
        MelraRiaLog.i("payUrl:", orderUrl);
        MelraRiaLog.i("resultStr:", resultStr);

        if (resultStr != null) {
            try {
                final JSONObject json = new JSONObject(resultStr);
                if (json.getInt("ret") == 1) {
                    final String orderId = json.getString("msg");
                    final String channelId = MelraRia.getInstance()
                            .getSdkParams().getChannelId() + "";
                    // For order A1 on server 3 and channel 7, this gives
                    // orderId=A1#serverId=3#channelId=7.
                    String customInfo = String.format("orderId=%s#serverId=%s#channelId=%s",
                            orderId, params.getServerId(), channelId);
                    params.setCustomInfo(customInfo);
                    params.setOrderId(orderId);

                    // Optional reply fields are copied only when present, so a reply that omits
                    // them still leads to payment.
                    if (json.has("accessKey")) {
                        params.setAccessKey(json.getString("accessKey"));
                    }
                    if (json.has("orderNumber")) {
                        params.setTransNo(json.getString("orderNumber"));
                    }
                    if (json.has("submit_time")) {
                        params.setSubmitTime(json.getString("submit_time"));
                    }

                    MelraRiaUserPay.getInstance().pay(params);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void showUserCenter() {
        MelraRiaUserPay.getInstance().showUserCenter();
        MelraRiaLog.i("showUserCenter", "showUserCenter");
    }

    public void switchAccount() {
        MelraRiaUserPay.getInstance().switchLogin();
        MelraRiaLog.i("switchAccount", "switchAccount");
    }

    public void logout() {
        // Cleared first, so a later cpLogin asks for a new login instead of reusing the old
        // credential.
        loginResult = null;
        MelraRiaUserPay.getInstance().logout(0);
    }

    public void doEventData(int type, String jsonData) {
        MelraRiaLog.i("jsonData:", jsonData);
        // UserParams.valueOf turns the JSON into event data, and MelraRiaUserPay then forwards it
        // on the UI thread.
        MelraRiaUserPay.getInstance().onEventData(type, UserParams.valueOf(jsonData));
    }

    public void takePhoto(int type, String writePath) {
        MelraRiaPhoto.getInstance().takePhoto(type, writePath);
    }

    public void onPhotoResult(int requestCode, int resultCode, Intent data) {
        MelraRiaPhoto.getInstance().onResult(requestCode, resultCode, data);
    }

    public int getBatteryLevel() {
        return MelraRiaUserPay.getInstance().getBatteryLevel();
    }

    public String getGameVersion() {
        // Returned when the package lookup fails.
        String ver = "99.99.99";
        try {
            ver = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return ver;
    }
    public void speech(int id, String data) {
        MelraRiaLog.i("speech:", "speech" + id);
        // Id 1 starts speech with data, 2 stops it, and any other id cancels.
        if (id == 1) {
            MelraRiaSpeech.getInstance().start(data);
        } else if (id == 2) {
            MelraRiaSpeech.getInstance().stop();
        } else {
            MelraRiaSpeech.getInstance().cancel();
        }
    }
    public void downloadApk(String apkurl){
        MelraRiaUserPay.getInstance().downloadApk(apkurl);
    }


    private void cpLogin() {
        // Without a stored credential there is nothing to verify, so a fresh login is started.
        if (loginResult == null) {
            login();
        } else if (!isCpLogin) {
            isCpLogin = true;
            String loginjsonStr;
            // The U7_IsPost flag chooses between a POST of the credential to the post URL and a
            // GET with the credential built into the URL.
            if (MelraRia.getInstance().getSdkParams()
                    .getBoolean("U7_IsPost")) {
                loginjsonStr = SdkTools.httpPost(MelraRia.getInstance()
                        .getSdkParams().getU7LoginUrlPost(), loginResult);
            } else {
                String loginUrl = MelraRia.getInstance().getSdkParams()
                        .getU7LoginUrl(loginResult);
                loginjsonStr = SdkTools.httpGet(loginUrl);
                MelraRiaLog.i("cplogin:", loginUrl);
                MelraRiaLog.i("httpresult:", loginjsonStr);
            }
            if (loginjsonStr != null) {
                try {
                    JSONObject json = new JSONObject(loginjsonStr);
                    int stateCode = json.getInt("ret");
                    // On ret 1, the server's msg object gets channel, tpid, areaId, device id and
                    // gameParam added and is sent to Unity as code 4.
                    if (stateCode == 1) {
                        JSONObject loginJson = json.getJSONObject("msg");
                        loginJson.put("channel", MelraRia.getInstance()
                                .getSdkParams().getChannelId());
                        loginJson.put("tpid", MelraRia.getInstance()
                                .getSdkParams().getTpId());
                        loginJson.put("areaId", MelraRia.getInstance()
                                .getSdkParams().getAreaId());
                        loginJson.put("device", getDeivceId());
                        loginJson.put("gameParam", MelraRia.getInstance()
                                .getSdkParams().getGameParam());
                        callbackToUnity(4, loginJson);
                    } else {
                        // A rejection or an unparseable reply drops the credential and reports
                        // code 14.
                        loginResult = null;
                        callbackToUnity(14, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginResult = null;
                    callbackToUnity(14, null);
                }
            } else {
                // No reply at all drops the credential and starts login again instead of reporting
                // 14.
                loginResult = null;
                login();
            }
            // Released on every path above, so a later login result can verify again.
            isCpLogin = false;
        }
    }
    /**
     * Puts data under "data" next to "code", leaving "data" out when it is null, and sends the
     * string to the JavaCallBack method of the SDKGameObj object in the Unity scene.
     */
    private void callbackToUnity(int code, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = json.toString();
        UnityPlayer.UnitySendMessage("SDKGameObj", "JavaCallBack", jsonStr);
        MelraRiaLog.i("callbackToUnity:", jsonStr);
    }
}
