/*
 * Connects the Baidu game SDK to the host app and activity lifecycle. onApplicationInit passes the
 * context to initApplication, and onCreate builds the SDK settings from the AppId and AppKey in
 * AppConfig and starts initialisation. A result code of 0 leads to initDefault, which checks for
 * updates, registers the account-switch, session-expiry and anti-addiction listeners, and shows
 * the floating button. The account-switch and session-expiry paths write the current Baidu uid
 * into the shared UserAdapter ChannelUser and pass it to Connect.login with the login notifier.
 * onPause and onResume forward to the SDK, and onResume also reports app activation.
 */
package com.fenvoria.sdkadapter.baidu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.bdunion.BDUnionSDK;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.fenvoria.KunYouNotifier;
import com.fenvoria.net.Connect;
import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.utils.AppConfig;

/**
 * IActivityAdapter的baidu接口的实现类
 */
class ActivityAdapter implements IActivityAdapter {
    private static final String TAG = "Activity.baidu";

    public ActivityAdapter() {
    }

    @Override
    public void onApplicationInit(Context context) {
        Log.e(TAG, "onApplicationInit called");
        // The cast requires an Application instance; any other kind of Context, such as an
        // Activity, throws ClassCastException here.
        BDGameSDK.initApplication((Application) context);
    }

    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };

    /**
     * Only starts SDK initialisation; the listeners and floating button are set up later, and only
     * when the init callback reports success.
     */
    @Override
    public void onCreate(Activity activity) {
        // 初始化游戏
        initBDGameSDK(activity);
    }

    @Override
    public void onPause(Activity activity) {
        BDGameSDK.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        BDGameSDK.onResume(activity);
        //这段代码上报激活，如果游戏收到第三方流量回调，需要调用以下代码以便上报激活
        BDUnionSDK.getReporter().onStartApp();
    }

    private void initBDGameSDK(final Activity activity) {
        // AppId must be a decimal number that fits in a long because it goes through
        // Long.parseLong below. A missing or non-numeric value throws NumberFormatException before
        // the SDK is called.
        final String appId = AppConfig.getInstance().getConfigValue("AppId");
        final String appKey = AppConfig.getInstance().getConfigValue("AppKey");
        Log.e("InitBdgamesdk", appId);

        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        mBDGameSDKSetting.setAppID(Long.parseLong(appId)); // 设置百度游戏appid
        mBDGameSDKSetting.setAppKey(appKey); // 设置百度游戏appKey

        // These settings are fixed: online mode, ads off, release domain and portrait orientation.
        mBDGameSDKSetting.setMode(BDGameSDKSetting.SDKMode.ONLINE);
        mBDGameSDKSetting.setEnableAds(false);
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);

        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);

        BDGameSDK.init(activity, mBDGameSDKSetting, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                // Only result code 0 runs initDefault. Any other code is logged and leaves the
                // account, session and anti-addiction listeners unregistered.
                switch (resultCode) {
                    case 0:
                        initDefault(activity);
                        Log.i(TAG, "init succ");
                        break;
                    default:
                        Log.i(TAG, "init failed");
                        break;
                }
                // Runs after the switch whatever the init result, so the OAID lookup starts even
                // when init failed. BDGameSDK.oaid is set only when a supplier is given and
                // reports support; otherwise the field is left as it was.
                MdidSdkHelper.InitSdk(activity,true,new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean b, IdSupplier idSupplier) {
                        if(idSupplier == null || !idSupplier.isSupported()){
                            return;
                        }
                        BDGameSDK.oaid = idSupplier.getOAID();
                    }
                });
            }
        });
    }

    /**
     * Called only from the successful init callback. The update check comes first, then the two
     * account listeners, then the floating button, and the anti-addiction listener is registered
     * last.
     */
    private void initDefault(final Activity activity) {
        //查询更新
        BDGameSDK.queryGameUpdateInfo(activity);
        //1.1设置注销账户回调函数
        setSuspendWindowChangeAccountListener(activity);
        //1.2.设置创建登录态过期监听
        setSessionInvalidListener(activity);
        //1.3. 显示悬浮按钮
        BDGameSDK.showFloatView(activity);
        setAntiAddictionListener(activity);
    }

    /**
     * 设置防沉迷监听
     */
    private void setAntiAddictionListener(final Activity activity) {
        BDGameSDK.setAntiAddictionListener(new IResponse<Long>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Long sysTime) {
                // The dialog is closed for whatever result code arrives; resultDesc and sysTime
                // are not read.
                BDGameSDK.forceCloseDialog(activity);
            }
        });
    }

    private void setSuspendWindowChangeAccountListener(final Activity activity) {
        BDGameSDK.setSuspendWindowChangeAccountListener(activity, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                // Code -20 reports cancel. Code 0 adopts the uid now logged in to Baidu and logs
                // in to the server again. Any other code reports failure with the code as text.
                // Only the user id is replaced here; the token stored on the ChannelUser stays as
                // it was.
                switch (resultCode) {
                    case -20:
                        KunYouNotifier.getInstance().getLoginNotifier().onCancel();
                        break;
                    case 0:
                        // 调用CP自实现的切换帐号
                        String BDUserID = BDGameSDK.getLoginUid();
                        UserAdapter.getInstance().getChannelUser(activity).setUserId(BDUserID);
                        Connect.getInstance().login(activity, UserAdapter.getInstance().getChannelUser(activity),
                                KunYouNotifier.getInstance().getLoginNotifier());
                        break;
                    default:
                        Log.i(TAG, "login failed");
                        KunYouNotifier.getInstance().getLoginNotifier().onFailed(resultDesc, String.valueOf(resultCode));
                        break;
                }
            }
        });
    }

    private void setSessionInvalidListener(final Activity activity) {

        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                // Non-zero codes are ignored; a 0 starts a new SDK login through the method below.
                if (resultCode == 0) {
                    login(activity);
                }
            }

        });
    }

    /**
     * Unlike UserAdapter.login, this path neither queries the authentication state nor sets the
     * access token.
     */
    private void login(final Activity activity) {
        BDGameSDK.login(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                Log.d(TAG, "this resultCode is " + resultCode + "  " + resultDesc);
                switch (resultCode) {
                    case -20:
                        Log.i(TAG, "login cancel");
                        KunYouNotifier.getInstance().getLoginNotifier().onCancel();
                        break;
                    case 0:
                        String BDUserID = BDGameSDK.getLoginUid();
                        // Connect.login runs only when the uid differs from the stored one, so a
                        // renewed session for the same account does not log in to the server
                        // again.
                        if (!BDUserID.equals(UserAdapter.getInstance().getChannelUser(activity).getUserId())) {
                            UserAdapter.getInstance().getChannelUser(activity).setUserId(BDUserID);
                            Connect.getInstance().login(activity, UserAdapter.getInstance().getChannelUser(activity),
                                    KunYouNotifier.getInstance().getLoginNotifier());
                        }
                        break;
                    default:
                        Log.i(TAG, "login failed");
                        KunYouNotifier.getInstance().getLoginNotifier().onFailed(resultDesc, String.valueOf(resultCode));
                        break;
                }
            }
        });
    }

    /**
     * The lifecycle callbacks below make no Baidu SDK calls and are left empty.
     */
    @Override
    public void onStart(Activity oActivity) {
    }

    @Override
    public void onRestart(Activity oActivity) {
    }

    @Override
    public void onStop(Activity oActivity) {
    }

    @Override
    public void onDestroy(Activity oActivity) {
    }

    @Override
    public void onActivityResult(Activity oActivity, int oRequestCode, int oResultCode, Intent oData) {

    }

    @Override
    public void onNewIntent(Intent oIntent) {

    }

}
