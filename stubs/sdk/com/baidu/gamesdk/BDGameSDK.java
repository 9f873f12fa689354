// Stand-in for the channel SDK's (Baidu game SDK) entry point BDGameSDK: outside code, not the real
// SDK. It shows no UI and pays nothing on its own: every call answers at once, on the caller's
// thread, with the answer a test configured, and is recorded so that tests can check it.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.bdunion.BDUnionSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.manager.AccountManager;
import com.baidu.platformsdk.manager.model.Session;
import com.bun.miitmdid.core.MdidSdkHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BDGameSDK {
    /** Set by the app from the OAID SDK's supplier. */
    public static String oaid;

    public static final List<String> calls = new CopyOnWriteArrayList<String>();
    public static volatile Application application;
    public static volatile BDGameSDKSetting setting;
    public static volatile String lastUserData;
    public static volatile String[] lastCharacter;
    public static volatile PayOrderInfo lastPayOrder;

    private static volatile int initCode;
    private static volatile int loginCode;
    private static volatile String loginUid;
    private static volatile String loginToken;
    private static volatile boolean loginRestricted;
    private static volatile int authCode;
    private static volatile int authState;
    private static volatile int payCode;
    private static volatile String payDesc;

    private static volatile IResponse<Void> accountSwitchListener;
    private static volatile IResponse<Void> sessionInvalidListener;
    private static volatile IResponse<Long> antiAddictionListener;

    static {
        reset();
    }

    /** Test hook: default answers, no records or listeners, signed out. */
    public static void reset() {
        setInitAnswer(0);
        setLoginAnswer(0, "bd_10001", "bd_token_10001", false);
        setAuthState(0, 2);
        setPayAnswer(-31, "unpaid");
        calls.clear();
        application = null;
        setting = null;
        lastUserData = null;
        lastCharacter = null;
        lastPayOrder = null;
        oaid = null;
        accountSwitchListener = null;
        sessionInvalidListener = null;
        antiAddictionListener = null;
        BDUnionSDK.getReporter().startAppCount = 0;
        MdidSdkHelper.setSupplier(null);
        AccountManager.Holder.INSTANCE.setSession(null);
    }

    public static void setInitAnswer(int code) {
        initCode = code;
    }

    public static void setLoginAnswer(int code, String uid, String token, boolean restricted) {
        loginCode = code;
        loginUid = uid;
        loginToken = token;
        loginRestricted = restricted;
    }

    public static void setAuthState(int code, int state) {
        authCode = code;
        authState = state;
    }

    public static void setPayAnswer(int code, String desc) {
        payCode = code;
        payDesc = desc;
    }

    /** On code 0 first signs in the configured account. */
    public static void fireAccountSwitch(int code) {
        if (code == 0) {
            signIn();
        }
        IResponse<Void> listener = accountSwitchListener;
        if (listener != null) {
            listener.onResponse(code, desc(code), null);
        }
    }

    public static void fireSessionInvalid(int code) {
        IResponse<Void> listener = sessionInvalidListener;
        if (listener != null) {
            listener.onResponse(code, desc(code), null);
        }
    }

    public static void fireAntiAddiction(int code) {
        IResponse<Long> listener = antiAddictionListener;
        if (listener != null) {
            listener.onResponse(code, desc(code), System.currentTimeMillis());
        }
    }

    private static void signIn() {
        AccountManager.Holder.INSTANCE.setSession(new Session(loginUid, loginToken, loginRestricted));
    }

    private static String desc(int code) {
        return code == 0 ? "success" : "stand-in answer " + code;
    }

    public static void initApplication(Application app) {
        calls.add("initApplication");
        application = app;
    }

    public static void init(Activity activity, BDGameSDKSetting sdkSetting, IResponse<Void> response) {
        calls.add("init");
        setting = sdkSetting;
        int code = initCode;
        response.onResponse(code, desc(code), null);
    }

    public static void queryGameUpdateInfo(Activity activity) {
        calls.add("queryGameUpdateInfo");
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        calls.add("setSuspendWindowChangeAccountListener");
        accountSwitchListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        calls.add("setSessionInvalidListener");
        sessionInvalidListener = listener;
    }

    public static void setAntiAddictionListener(IResponse<Long> listener) {
        calls.add("setAntiAddictionListener");
        antiAddictionListener = listener;
    }

    public static void showFloatView(Activity activity) {
        calls.add("showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        calls.add("closeFloatView");
    }

    public static void forceCloseDialog(Activity activity) {
        calls.add("forceCloseDialog");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void login(IResponse<Void> response) {
        calls.add("login");
        int code = loginCode;
        if (code == 0) {
            signIn();
        }
        response.onResponse(code, code == -20 ? "cancel" : desc(code), null);
    }

    public static String getLoginUid() {
        calls.add("getLoginUid");
        Session session = AccountManager.Holder.INSTANCE.getSession();
        return session == null ? null : session.uid;
    }

    public static String getLoginAccessToken() {
        calls.add("getLoginAccessToken");
        Session session = AccountManager.Holder.INSTANCE.getSession();
        return session == null ? null : session.token;
    }

    public static void queryLoginUserAuthenticateState(Activity activity, IResponse<Integer> response) {
        calls.add("queryLoginUserAuthenticateState");
        int code = authCode;
        response.onResponse(code, desc(code), code == 0 ? authState : null); // a failed query has no state
    }

    public static void reportUserData(String userData) {
        calls.add("reportUserData");
        lastUserData = userData;
    }

    public static void updateGameCharacter(Context context, String roleName, String roleType,
                                           String serverName, String serverId, String roleLevel,
                                           String vipLevel, boolean isNew) {
        calls.add("updateGameCharacter");
        lastCharacter = new String[]{roleName, roleType, serverName, serverId, roleLevel, vipLevel,
                String.valueOf(isNew)};
    }

    public static void pay(Activity activity, PayOrderInfo orderInfo, String notifyUrl,
                           IResponse<PayOrderInfo> response) {
        calls.add("pay");
        lastPayOrder = orderInfo;
        int code = payCode;
        response.onResponse(code, payDesc, orderInfo);
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        calls.add("gameExit");
        listener.onGameExit();
    }
}
