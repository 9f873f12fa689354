/*
 * Sends server calls for start, login and order creation through one worker thread, so they run
 * strictly in the order they were queued, and start's list update and apiInit come before any
 * later login or order. It keeps the user from the last successful login: pay reads that value on
 * the calling thread before queueing, and a queued login clears it as its first step. Results go
 * to the main looper. Login outcomes go to the notifier passed in, pay failures go to the pay
 * notifier in KunYouNotifier, and a created order's id goes to the pay adapter.
 */
package com.fenvoria.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvoria.KunYouNotifier;
import com.fenvoria.LoginNotifier;
import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.exception.CrashUtils;
import com.fenvoria.sdkadapter.IPayAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs every SDK server call in order on one background thread and hands the results to the main
 * thread.
 */
public class Connect {
    private static final String TAG = "KYSDK Connect";
    /**
     * Created when the class loads; its executor and ApiRequest last for the life of the process.
     */
    private static final Connect instance = new Connect();

    /**
     * A single thread, so a pay queued after a login runs only once that login's server call has
     * finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final ApiRequest apiRequest = new ApiRequest();
    /**
     * Written on the worker thread and read by pay on the caller's thread, hence volatile. Null
     * means there is no successful login yet, or a queued login has started.
     */
    private volatile UserInfo userInfo;

    private Connect() {
    }

    public static Connect getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Brings the server list up to date, then sends apiInit; both before any later call.
     */
    public void start(Context context) {
        // Only the application context is captured, so the waiting task does not keep the calling
        // activity alive.
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Placed before apiInit in the same task, so the list update finishes first.
                apiRequest.updateServerList();
                try {
                    // The apiInit result is only logged and no notifier hears of it; an exception
                    // is logged and the executor goes on to later tasks.
                    ApiResult result = apiRequest.apiInit(appContext);
                    Log.i(TAG, "apiInit code " + result.getCode() + " " + result.getMsg());
                } catch (Exception e) {
                    CrashUtils.printThrowableInfo(e);
                }
            }
        });
    }

    public void login(final Activity activity, ChannelUser channelUser, final LoginNotifier notifier) {
        // The id and token are read now, on the caller's thread, so later changes to channelUser
        // do not affect this login.
        final String userId = channelUser.getUserId();
        final String token = channelUser.getToken();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Until this login succeeds, no one is logged in on the SDK server.
                userInfo = null;
                try {
                    final ApiResult result = apiRequest.usersCheckLogin(activity, userId, null, token);
                    // Only code 0 counts as success. Any other code is reported with the server
                    // message and the code as text; for example, code 1002 becomes onFailed(msg,
                    // "1002").
                    if (result.getCode() == 0) {
                        final UserInfo user = new UserInfo();
                        user.setUid(result.getData().optString("uid"));
                        user.setToken(result.getData().optString("token"));
                        // Stored before the success callback is posted, so by the time the page
                        // hears of the login, pay finds the user.
                        userInfo = user;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                notifier.onSuccess(user);
                            }
                        });
                    } else {
                        loginFailed(notifier, result.getMsg(), String.valueOf(result.getCode()));
                    }
                } catch (Exception e) {
                    // Network, HTTP-status and JSON errors all end up here and are reported with
                    // code "-1"; the message passed on may be null.
                    CrashUtils.printThrowableInfo(e);
                    loginFailed(notifier, e.getMessage(), "-1");
                }
            }
        });
    }

    /**
     * Creates the order on the SDK server; its order id is the sdkOrderId handed to the pay
     * adapter.
     */
    public void pay(final Activity activity, final OrderInfo orderInfo, final RoleInfo roleInfo, final IPayAdapter payAdapter) {
        // A snapshot taken on the caller's thread before queueing, so a login queued after this
        // point does not change which user the order is for.
        final UserInfo user = userInfo;
        // With no user, the failure is posted to the pay notifier and the server is never called.
        if (user == null) {
            payFailed(orderInfo, "not logged in");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiResult result = apiRequest.setOrder(activity, user, orderInfo, roleInfo, null);
                    // Any code other than 0 ends the pay here with the server's message, and the
                    // pay adapter is not called.
                    if (result.getCode() != 0) {
                        payFailed(orderInfo, result.getMsg());
                        return;
                    }
                    // optString gives "" if the answer has no order_id.
                    final String sdkOrderId = result.getData().optString("order_id");
                    // The channel's pay step starts on the main thread, and the goods id is passed
                    // as the product id.
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            payAdapter.pay(activity, sdkOrderId, orderInfo.getGoodsId(), orderInfo, roleInfo);
                        }
                    });
                } catch (Exception e) {
                    CrashUtils.printThrowableInfo(e);
                    payFailed(orderInfo, e.getMessage());
                }
            }
        });
    }

    /**
     * Posts the failure, so the notifier always runs on the main thread, whether the failure came
     * from a server code or an exception.
     */
    private void loginFailed(final LoginNotifier notifier, final String msg, final String code) {
        onMain(new Runnable() {
            @Override
            public void run() {
                notifier.onFailed(msg, code);
            }
        });
    }

    /**
     * The registered pay notifier is read when the post runs, not when the failure happened; msg
     * and detail get the same text.
     */
    private void payFailed(final OrderInfo orderInfo, final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                KunYouNotifier.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderId(), msg, msg);
            }
        });
    }

    /**
     * A new Handler each time is enough because it only posts to the main looper, where posted
     * tasks run in the order they were posted.
     */
    private void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
