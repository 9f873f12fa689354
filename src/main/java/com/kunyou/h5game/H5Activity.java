/*
 * Hosts the game page and connects it both ways to the channel SDK. onCreate loads the settings
 * and takes the adapters from the channel factory, then installs the KySDK bridge and passes
 * creation to the activity adapter. It then registers the notifiers, inits the SDK and starts
 * Connect, and loads the page from the GameUrl setting last. Page calls arrive through Bridge and
 * move to the UI thread. Results come back through the notifiers, each turned into a JSON argument
 * for onKySdkResult, and lifecycle callbacks and activity results are passed on to the activity
 * adapter.
 */
package com.kunyou.h5game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenvoria.ExitNotifier;
import com.fenvoria.InitNotifier;
import com.fenvoria.KunYouNotifier;
import com.fenvoria.LoginNotifier;
import com.fenvoria.PayNotifier;
import com.fenvoria.RealNameVerifyNotifier;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.net.Connect;
import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.sdkadapter.IPayAdapter;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.fenvoria.sdkadapter.IUserAdapter;
import com.fenvoria.sdkadapter.baidu.AdapterFactory;
import com.fenvoria.utils.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the game page in a WebView and joins it to the SDK: the page calls the "KySDK" bridge, and
 * every result goes back to the page's onKySdkResult(event, code, data) (code 0 success, 1 cancel,
 * 2 failed).
 */
public class H5Activity extends Activity {
    private static final String TAG = "H5Activity";

    /**
     * Both values go to AppConfig.load in onCreate, where they replace keys of the same name from
     * the asset file.
     */
    private final String kyAppid;
    private final String productCode;
    /**
     * Set in onCreate and read afterwards by bridge calls and lifecycle callbacks.
     */
    private ISdkAdapter sdkAdapter;
    private IActivityAdapter activityAdapter;
    private IUserAdapter userAdapter;
    private IPayAdapter payAdapter;
    private WebView webView;

    public H5Activity(String kyAppid, String productCode) {
        this.kyAppid = kyAppid;
        this.productCode = productCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before anything else, so the GameUrl lookup at the end finds its value.
        AppConfig.getInstance().load(this, kyAppid, productCode);
        IAdapterFactory factory = new AdapterFactory();
        sdkAdapter = factory.adapterSdk();
        activityAdapter = factory.adapterActivity();
        userAdapter = factory.adapterUser();
        payAdapter = factory.adapterPay();

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before the page loads, so the page's scripts can call window.KySDK from the start.
        webView.addJavascriptInterface(new Bridge(), "KySDK");
        setContentView(webView);

        activityAdapter.onApplicationInit(getApplication());
        activityAdapter.onCreate(this);
        // Registered before sdkAdapter.init, so an init result already has a receiver.
        setNotifiers();
        sdkAdapter.init(this);
        // Queues the server-list update and apiInit ahead of any login or pay the page asks for
        // later.
        Connect.getInstance().start(this);
        // The page loads last, so the adapters, notifiers and Connect are all ready before it can
        // call the bridge.
        webView.loadUrl(AppConfig.getInstance().getConfigValue("GameUrl"));
    }

    /**
     * Each callback maps to one page event name; toPage does the thread switch, so these callbacks
     * may be called from any thread.
     */
    private void setNotifiers() {
        KunYouNotifier notifiers = KunYouNotifier.getInstance();
        notifiers.setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                toPage("init", 0, "{}");
            }
        });
        notifiers.setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // For example, uid u1 and token t1 become
                // onKySdkResult("login",0,{"uid":"u1","token":"t1"}).
                toPage("login", 0, json("uid", userInfo.getUid(), "token", userInfo.getToken()));
            }

            @Override
            public void onCancel() {
                toPage("login", 1, "{}");
            }

            @Override
            public void onFailed(String msg, String code) {
                toPage("login", 2, json("msg", msg, "code", code));
            }
        });
        notifiers.setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderId, String extParams) {
                toPage("pay", 0, json("sdkOrderId", sdkOrderId, "cpOrderId", cpOrderId, "extParams", extParams));
            }

            @Override
            public void onFailed(String cpOrderId, String msg, String detail) {
                // detail is dropped; the page gets only cpOrderId and msg.
                toPage("pay", 2, json("cpOrderId", cpOrderId, "msg", msg));
            }

            @Override
            public void onCancel(String cpOrderId, String msg) {
                toPage("pay", 1, json("cpOrderId", cpOrderId, "msg", msg));
            }
        });
        notifiers.setRealNameVerifyNotifier(new RealNameVerifyNotifier() {
            @Override
            public void onSuccess(RealNameVerifyInfo info) {
                // Booleans and ints go in as JSON booleans and numbers, for example
                // {"realName":true,"age":18,"resumeGame":false}.
                toPage("realNameVerify", 0, json("realName", info.isRealName(), "age", info.getAge(),
                        "resumeGame", info.isResumeGame()));
            }
        });
        notifiers.setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                toPage("exit", 0, "{}");
                // The activity closes itself only here, on exit success; Back never finishes it
                // directly.
                finish();
            }
        });
    }

    private void toPage(String event, int code, String data) {
        // data is inserted as raw JavaScript, so it must already be valid JSON text, as json() and
        // "{}" produce; event is always one of the fixed names used above.
        final String js = "onKySdkResult(\"" + event + "\"," + code + "," + data + ")";
        // evaluateJavascript must run on the UI thread, and the notifiers may be called from other
        // threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "to page: " + js);
                webView.evaluateJavascript(js, null);
            }
        });
    }

    /**
     * A JSON object of the given name, value pairs.
     */
    private static String json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            // Even indexes are names, cast to String, and odd indexes are values. A null value
            // becomes JSONObject.NULL, so the key stays with a null value instead of being
            // removed.
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
            }
        } catch (JSONException e) {
            // A JSONException, for example from a NaN number, is rethrown unchecked, so callers
            // need no try.
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }

    /**
     * Absent keys give "" or 0 instead of failing; only text that is not a JSON object throws.
     */
    private static RoleInfo parseRole(String roleJson) throws JSONException {
        JSONObject json = new JSONObject(roleJson);
        RoleInfo role = new RoleInfo();
        role.setRoleId(json.optString("roleId"));
        role.setRoleName(json.optString("roleName"));
        role.setCareerId(json.optInt("careerId"));
        role.setServerId(json.optString("serverId"));
        role.setServerName(json.optString("serverName"));
        role.setRoleLevel(json.optInt("roleLevel"));
        role.setRolePower(json.optInt("rolePower"));
        role.setVipLevel(json.optInt("vipLevel"));
        role.setBalance(json.optString("balance"));
        role.setPartyName(json.optString("partyName"));
        return role;
    }

    /**
     * Uses the same defaults as parseRole; for example {"goodsId":"g1","amount":600} gives amount
     * 600, count 0 and empty strings everywhere else.
     */
    private static OrderInfo parseOrder(String orderJson) throws JSONException {
        JSONObject json = new JSONObject(orderJson);
        OrderInfo order = new OrderInfo();
        order.setGoodsId(json.optString("goodsId"));
        order.setGoodsName(json.optString("goodsName"));
        order.setGoodsDesc(json.optString("goodsDesc"));
        order.setAmount(json.optInt("amount"));
        order.setCount(json.optInt("count"));
        order.setSign(json.optString("sign"));
        order.setCpOrderId(json.optString("cpOrderId"));
        order.setExtParams(json.optString("extParams"));
        return order;
    }

    /**
     * The object the page calls as window.KySDK. Each call does its work on the UI thread.
     */
    public class Bridge {
        /**
         * JavaScript calls arrive on a WebView background thread, so each bridge method reposts
         * its work to the UI thread before touching the adapters.
         */
        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    userAdapter.login(H5Activity.this);
                }
            });
        }

        @JavascriptInterface
        public void setRole(final String roleJson, final boolean isNew) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // roleJson must be the text of a JSON object; bad JSON is only logged, and the
                    // page gets no event.
                    try {
                        userAdapter.setRole(H5Activity.this, parseRole(roleJson), isNew);
                    } catch (JSONException e) {
                        Log.e(TAG, "bad role JSON: " + roleJson, e);
                    }
                }
            });
        }

        @JavascriptInterface
        public void realNameVerify() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    userAdapter.realNameVerify(H5Activity.this);
                }
            });
        }

        @JavascriptInterface
        public void pay(final String orderJson, final String roleJson) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Parsing runs on the UI thread; Connect.pay then checks for a logged-in
                        // user and queues the server order.
                        Connect.getInstance().pay(H5Activity.this, parseOrder(orderJson), parseRole(roleJson), payAdapter);
                    } catch (JSONException e) {
                        Log.e(TAG, "bad order or role JSON", e);
                        // Parse errors go straight to the pay notifier with an empty cpOrderId,
                        // because the order could not be read.
                        KunYouNotifier.getInstance().getPayNotifier().onFailed("", e.getMessage(), e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback calls the superclass first and the adapter second; onDestroy is
        // the only exception.
        activityAdapter.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        activityAdapter.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityAdapter.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityAdapter.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityAdapter.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The adapter is told before the superclass, the reverse of the other callbacks, so it
        // runs before the activity's own teardown.
        activityAdapter.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on unchanged, so a channel screen started for a result receives its answer.
        activityAdapter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is forwarded; the adapter does not get the activity here.
        activityAdapter.onNewIntent(intent);
    }

    /**
     * Back asks the channel SDK to exit; its exit success finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back alone never closes the activity; that happens
        // only through the exit notifier's finish.
        sdkAdapter.exit(this);
    }
}
