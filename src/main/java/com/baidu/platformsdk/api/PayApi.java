/*
 * Static entry points that start payment, order, balance and pay-info requests, plus an
 * announcement fetch. Each payment and query method first reads the shared session from
 * AccountManager's holder and returns false at once when there is none. The wallet, bank, QQ
 * wallet and pay-info calls also refuse restricted sessions. Otherwise a request object is built,
 * the pay methods copy game config, pay info and params onto it, and RequestExecutor enqueues it
 * with the caller's callback wrapped by CallbackWrapper. A true return only means the request was
 * queued; the outcome arrives later through that callback.
 */
package com.baidu.platformsdk.api;

import android.content.Context;

import com.baidu.platformsdk.CallbackWrapper;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.manager.AccountManager;
import com.baidu.platformsdk.manager.AnnouncementManager;
import com.baidu.platformsdk.manager.model.Session;
import com.baidu.platformsdk.net.RequestExecutor;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.external.ExternalPayRequest;
import com.baidu.platformsdk.pay.channel.external.ExternalPayResult;
import com.baidu.platformsdk.pay.channel.qqwallet.QqWalletPayRequest;
import com.baidu.platformsdk.pay.channel.qqwallet.QqWalletPayResult;
import com.baidu.platformsdk.pay.model.GameConfig;
import com.baidu.platformsdk.pay.model.Order;
import com.baidu.platformsdk.pay.model.PayInfo;
import com.baidu.platformsdk.pay.model.PayParams;
import com.baidu.platformsdk.pay.model.PayUser;
import com.baidu.platformsdk.pay.protocol.Announcement;
import com.baidu.platformsdk.pay.protocol.BalanceQueryRequest;
import com.baidu.platformsdk.pay.protocol.BalanceQueryResult;
import com.baidu.platformsdk.pay.protocol.BankPayRequest;
import com.baidu.platformsdk.pay.protocol.BankPayResult;
import com.baidu.platformsdk.pay.protocol.BasePayRequest;
import com.baidu.platformsdk.pay.protocol.CardPayRequest;
import com.baidu.platformsdk.pay.protocol.CardPayResult;
import com.baidu.platformsdk.pay.protocol.CoinPayRequest;
import com.baidu.platformsdk.pay.protocol.CoinPayResult;
import com.baidu.platformsdk.pay.protocol.OrderInfoRequest;
import com.baidu.platformsdk.pay.protocol.OrderInfoResult;
import com.baidu.platformsdk.pay.protocol.PayInfoRequest;
import com.baidu.platformsdk.pay.protocol.PayInfoResult;
import com.baidu.platformsdk.pay.protocol.PaymentRequest;
import com.baidu.platformsdk.pay.protocol.PaymentResult;
import com.baidu.platformsdk.pay.protocol.WalletPayRequest;
import com.baidu.platformsdk.pay.protocol.WalletPayResult;

import java.util.List;

public final class PayApi {
    
    /**
     * 获取当前用户
     */
    public static PayUser currentSession() {
        // With no session the method returns null instead of converting anything to a PayUser.
        Session session = AccountManager.Holder.INSTANCE.getSession();
        if (session == null) return null;
        
        return PayUser.fromSession(session);
    }

    /**
     * 获取公告
     */
    public static void fetchAnnouncements(Context context, ICallback<List<Announcement>> callback) {
        // A fresh manager per call; the three inner objects below are created with the
        // outer-instance syntax, so all of them share this one manager instance.
        AnnouncementManager manager = new AnnouncementManager();
        
        // The application context is used so the queued tasks keep no reference to the caller's
        // context, which may be an activity.
        Context ctx = context.getApplicationContext();
        
        // The caller's typed callback is adapted once here and then handed to FetchCallback, which
        // delivers the result.
        CallbackWrapper compatCallback = CallbackWrapper.wrap(callback);
        
        AnnouncementManager.FetchCallback innerCallback = manager.new FetchCallback(ctx, compatCallback);
        
        // Tasks are nested: the IntervalTask, keyed by the string "AnnounceTimeInterval", wraps a
        // FetchTask that reports through innerCallback, and only the outer task is launched.
        AnnouncementManager.IntervalTask intervalTask = manager.new IntervalTask(ctx, "AnnounceTimeInterval", manager.new FetchTask(innerCallback));
        
        TaskLauncher announceTask = new TaskLauncher(ctx, intervalTask);
        
        // Unlike the payment and query methods, no session check is made, so announcements are
        // requested even when no session exists.
        announceTask.start();
    }
    
    public static boolean startPaymentA(Context context, PayChannel<?> channel, PayParams params,
            PayInfo payInfo, GameConfig gameConfig, Order order,
            ICallback<PaymentResult> callback) {
        // Returning false here happens before anything is built; the callback is then never
        // called, so the return value is the caller's only signal.
        Session session = AccountManager.Holder.INSTANCE.getSession();
        if (session == null) return false;
        
        // The factory builds the request from channel and order; the BasePayRequest type is enough
        // because the three fields set next are assigned through it.
        BasePayRequest request = PaymentRequest.create(context, channel, order);
        
        // These fields are filled in before enqueue so the request is complete by the time the
        // executor takes it.
        request.gameConfig = gameConfig;
        request.payInfo = payInfo;
        request.params = params;
        
        // Enqueueing is asynchronous; true below confirms queuing, not a successful payment.
        RequestExecutor.getInstance().enqueue(request, CallbackWrapper.wrap(callback));
        
        return true;
    }

    public static boolean startPaymentWithParams(Context context, final PayChannel<?> channel, PayParams params,
            PayInfo payInfo, GameConfig gameConfig, Order order,
            String accountId, String privateKey, String serverType, ICallback<ExternalPayResult> callback) {
        Session session = AccountManager.Holder.INSTANCE.getSession();
        if (session == null) return false;
        
        // Same build, fill and enqueue flow as startPaymentA, but the external request also
        // carries the caller-supplied accountId, privateKey and serverType.
        BasePayRequest request = ExternalPayRequest.create(context, channel, order, accountId, privateKey, serverType);
        
        request.gameConfig = gameConfig;
        request.payInfo = payInfo;
        request.params = params;
        
        RequestExecutor.getInstance().enqueue(request, CallbackWrapper.wrap(callback));
        
        return true;
    }
    
    public static boolean startOrderInfo(Context context, final Order order,
            ICallback<OrderInfoResult> callback) {
        Session session = AccountManager.Holder.INSTANCE.getSession();
        if (session == null) return false;
        
        // The order id is read from order, so a null order throws here; the user token is fetched
        // only after the session check passed.
        OrderInfoRequest request = OrderInfoRequest.create(context, 
                AccountManager.Holder.INSTANCE.getUserToken(), order.orderId);
        
        // Unlike the pay methods, the game config comes from the order itself rather than a
        // separate argument.
        request.gameConfig = order.gameConfig;
        
        // An anonymous callback sits between executor and caller: on each delivery it wraps the
        // caller's callback and casts the untyped data to OrderInfoResult, so data of any other
        // non-null type throws ClassCastException.
        RequestExecutor.getInstance().enqueue(request, new ICallback<Object>() {
            @Override
            public void onCallback(int status, String msg, Object data) {
                ICallback<OrderInfoResult> compatCallback = CallbackWrapper.wrap(callback);
                compatCallback.onCallback(status, msg, (OrderInfoResult)data);
            }
        });
        
        return true;
    }

    public static boolean queryBalance(Context context, String bizNo,ICallback<BalanceQueryResult> callback) {
        Session session = AccountManager.Holder.INSTANCE.getSession();
        if (session == null) return false;

        // The caller's bizNo goes into the query together with the current user token.
        BalanceQueryRequest request = BalanceQueryRequest.create(context, 
                AccountManager.Holder.INSTANCE.getUserToken(),bizNo);
        
        RequestExecutor.getInstance().enqueue(request, CallbackWrapper.wrap(callback));
        
        return true;
    }
    
    public static boolean queryPayInfo(Context context, ICallback<PayInfoResult> callback) {
        Session session = AccountManager.Holder.INSTANCE.getSession();
        if (session == null) return false;
        
        // Restricted sessions are refused the same way as a missing one, so false does not tell
        // the caller which case applied.
        if (session.restricted) return false;
        
        PayInfoRequest request = PayInfoRequest.create(context, 
                AccountManager.Holder.INSTANCE.getUserToken());
        
        RequestExecutor.getInstance().enqueue(request, CallbackWrapper.wrap(callback));
        
        return true;
    }
    
    public static boolean startCoinPay(Context context, PayChannel<?> channel, PayParams params,
            PayInfo payInfo, GameConfig gameConfig, Order order,
            ICallback<CoinPayResult> callback) {
        Session session = AccountManager.Holder.INSTANCE.getSession();
        // Coin payment has no restricted-session check, so a restricted session can still start
        // it, unlike wallet, bank and QQ wallet payment.
        if (session == null) return false;
        
        BasePayRequest request = CoinPayRequest.create(context, channel, order);
        
        request.gameConfig = gameConfig;
        request.payInfo = payInfo;
        request.params = params;
        
        RequestExecutor.getInstance().enqueue(request, CallbackWrapper.wrap(callback));
        
        return true;
    }

    public static boolean startCardPay(Context context, PayChannel<?> channel, PayParams params,
            PayInfo payInfo, GameConfig gameConfig, Order order,
            ICallback<CardPayResult> callback) {
        Session session = AccountManager.Holder.INSTANCE.getSession();
        if (session == null) return false;
        
        // Same steps as coin payment with CardPayRequest as the request type; restricted sessions
        // are also accepted.
        BasePayRequest request = CardPayRequest.create(context, channel, order);
        
        request.gameConfig = gameConfig;
        request.payInfo = payInfo;
        request.params = params;
        
        RequestExecutor.getInstance().enqueue(request, CallbackWrapper.wrap(callback));
        
        return true;
    }

    public static boolean startWalletPay(Context context, final PayChannel<?> channel, PayParams params,
            PayInfo payInfo, GameConfig gameConfig, Order order,
            ICallback<WalletPayResult> callback) {
        Session session = AccountManager.Holder.INSTANCE.getSession();
        if (session == null) return false;
        
        // Wallet payment additionally requires an unrestricted session.
        if (session.restricted) return false;
        
        BasePayRequest request = WalletPayRequest.create(context, channel, order);
        
        request.gameConfig = gameConfig;
        request.payInfo = payInfo;
        request.params = params;
        
        RequestExecutor.getInstance().enqueue(request, CallbackWrapper.wrap(callback));
        
        return true;
    }

    public static boolean startBankPay(Context context, final PayChannel<?> channel, PayParams params,
            PayInfo payInfo, GameConfig gameConfig, Order order,
            ICallback<BankPayResult> callback) {
        Session session = AccountManager.Holder.INSTANCE.getSession();
        if (session == null) return false;
        
        // Bank payment, like wallet payment, rejects restricted sessions with false.
        if (session.restricted) return false;
        
        BasePayRequest request = BankPayRequest.create(context, channel, order);

        request.gameConfig = gameConfig;
        request.payInfo = payInfo;
        request.params = params;
        
        RequestExecutor.getInstance().enqueue(request, CallbackWrapper.wrap(callback));
        
        return true;
    }
    
    /**
     * QQ钱包支付
     */
    public static boolean startQqWalletPay(Context context, final PayChannel<?> channel, PayParams params,
            PayInfo payInfo, GameConfig gameConfig, Order order,
            ICallback<QqWalletPayResult> callback) {
        Session session = AccountManager.Holder.INSTANCE.getSession();
        if (session == null) return false;
        
        // QQ wallet payment is also refused for restricted sessions.
        if (session.restricted) return false;
        
        BasePayRequest request = QqWalletPayRequest.create(context, channel, order);

        request.gameConfig = gameConfig;
        request.payInfo = payInfo;
        request.params = params;
        
        RequestExecutor.getInstance().enqueue(request, CallbackWrapper.wrap(callback));
        
        return true;
    }
    
}
