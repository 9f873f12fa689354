/*
 * Drives the static PayApi entry points against PlatformServer, with the app started by the
 * harness from AppTest. Each test either logs in through the page or does not, then calls PayApi
 * directly or through pay() by reflection. It then checks three things: the boolean the call
 * returns, the callback that Rec captures once it has run on the main looper, and the path and
 * JSON body the platform server recorded.
 */
package com.baidu.platformsdk;

import static com.baidu.platformsdk.api.PayApi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.api.PayApi;
import com.baidu.platformsdk.net.BaseResult;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.*;
import com.baidu.platformsdk.pay.protocol.*;
import com.ky.jjzsgzj.g.baidu.AppTest;
import java.security.*;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;

public class PayApiTest extends AppTest {
    /**
     * Pairs of PayApi method name and the request path that method must post to. Names sit at even
     * indices and paths at odd ones, so loops step by 2, the path for name i is at i + 1, and the
     * platform call made for pair i is at i / 2.
     */
    static final String[] PAY = {"startPaymentA", "/pay/payment", "startCoinPay", "/pay/coin", "startCardPay",
            "/pay/card", "startWalletPay", "/pay/wallet", "startBankPay", "/pay/bank", "startQqWalletPay", "/pay/qqwallet"};
    /**
     * Both JSON prefixes lack their closing brace so that tests can append more fields. TOKEN
     * opens every query body. BODY is the whole payment body built from the fixed arguments pay()
     * passes: amount 500, ratio 10, appId 7.
     */
    static final String TOKEN = "{\"token\":\"bd_token_10001\"", BODY = "{\"orderId\":\"o1\",\"channelId\":\"ali\","
            + "\"config\":{\"appId\":7},\"payInfo\":{\"ratio\":10},\"params\":{\"amount\":500,\"productName\":\"g\"}";
    Context c;
    PayChannel<?> ch = new PayChannel<>("ali");
    /**
     * The order carries its own GameConfig with appId 3, distinct from the 7 that pay() passes, so
     * a request body shows which of the two configs a method sent.
     */
    Order o = new Order("o1", new GameConfig(3));
    Rec r = new Rec();

    /**
     * Keeps the last callback's arguments and whether it ran on the main thread. Tests assign a
     * new Rec to r whenever the previous one may already be filled.
     */
    static class Rec implements ICallback {
        int code; String msg; Object data; boolean main;

        public void onCallback(int k, String m, Object d) {
            code = k;
            msg = m;
            data = d;
            main = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Idles the main looper up to 300 times, 20 ms apart (about 6 s), until a callback has run
         * on it. A callback delivered only on a worker thread, or never delivered, leaves main
         * false and fails the assert.
         */
        Rec await() throws Exception {
            for (int i = 0; i < 300 && !main; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(main);
            return this;
        }

        String got() {
            // Joins the code, the message and the result's status field. For example, code 1,
            // message unpaid and status unpaid give "1 unpaid unpaid". Data that is not a
            // BaseResult throws ClassCastException here.
            return code + " " + msg + " " + ((BaseResult) data).getData().optString("status");
        }
    }

    @Before
    public void up() {
        c = app.activity;
    }

    /**
     * All six payment methods share this parameter list, so one reflective call serves them all.
     * The fixed arguments make every payment body equal BODY plus its closing brace.
     */
    boolean pay(String m, Rec r) throws Exception {
        return (Boolean) PayApi.class.getMethod(m, Context.class, PayChannel.class, PayParams.class, PayInfo.class,
                GameConfig.class, Order.class, ICallback.class).invoke(null, c, ch, new PayParams(500, "g"),
                new PayInfo(10), new GameConfig(7), o, r);
    }

    String body() {
        return app.platform.calls.get(app.platform.calls.size() - 1).body;
    }

    @Test
    public void noSessionThenUser() throws Exception {
        assertNull(currentSession());
        // Without a session every entry point returns false, and the empty call list after 200 ms
        // shows that nothing is sent later either.
        for (int i = 0; i < PAY.length; i += 2) assertFalse(pay(PAY[i], null));
        assertFalse(startPaymentWithParams(c, ch, null, null, null, o, "a", "k", "s", null)
                || queryPayInfo(c, null) || startOrderInfo(c, o, null) || queryBalance(c, "b", null));
        Thread.sleep(200);
        assertTrue(app.platform.calls.isEmpty());
        app.login();
        assertEquals("bd_10001", currentSession().uid);
    }

    @Test
    public void restrictedSession() throws Exception {
        BDGameSDK.setLoginAnswer(0, "r1", "t1", true);
        app.login();
        // With a restricted session only the first three pairs (indices 0, 2 and 4) are accepted.
        // The method name is the assert message, so a failure names the method.
        for (int i = 0; i < PAY.length; i += 2) assertEquals(PAY[i], i < 6, pay(PAY[i], null));
        assertTrue(startPaymentWithParams(c, ch, null, null, null, o, "a", "k", "s", null));
        assertFalse(queryPayInfo(c, null));
    }

    @Test
    public void payPaths() throws Exception {
        app.login();
        for (int i = 0; i < PAY.length; i += 2) {
            assertTrue(pay(PAY[i], r = new Rec()));
            // This is the platform server's default answer for an order that has not been paid:
            // code 1, with unpaid as both message and status.
            assertEquals("1 unpaid unpaid", r.await().got());
            assertEquals(PAY[i + 1] + " " + BODY + "}", app.platform.calls.get(i / 2).toString());
        }
        app.platform.markPaid("o1");
        // PAY[6] is startWalletPay. Once the order is marked paid, the same order reports code 0
        // and status paid.
        pay(PAY[6], r = new Rec());
        assertEquals("0 paid paid", r.await().got());
    }

    @Test
    public void externalPaySigned() throws Exception {
        app.login();
        KeyPair kp = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        assertTrue(startPaymentWithParams(c, ch, new PayParams(500, "g"), new PayInfo(10), new GameConfig(7),
                o, "a", Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded()), "s", r));
        assertEquals("1 unpaid unpaid", r.await().got());
        // Cuts off the sign field, which must be the last one, and restores the closing brace.
        // What remains must be BODY plus accountId and serverType, and the signature must be
        // SHA256withRSA over exactly that text.
        String b = body(), signed = b.substring(0, b.lastIndexOf(",\"sign\":")) + "}";
        assertEquals(BODY + ",\"accountId\":\"a\",\"serverType\":\"s\"}", signed);
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initVerify(kp.getPublic());
        s.update(signed.getBytes());
        assertTrue(s.verify(Base64.getDecoder().decode(new JSONObject(b).getString("sign"))));
    }

    @Test
    public void queries() throws Exception {
        app.login();
        assertTrue(startOrderInfo(c, o, r));
        assertEquals("unpaid", ((OrderInfoResult) r.await().data).getData().get("status"));
        // Order queries send the token first, then the order's own config (appId 3) rather than
        // the one pay() uses.
        assertEquals(TOKEN + ",\"orderId\":\"o1\",\"config\":{\"appId\":3}}", body());
        assertTrue(queryBalance(c, "biz 9", r = new Rec()));
        assertEquals(0, ((BalanceQueryResult) r.await().data).getData().get("balance"));
        assertEquals(TOKEN + ",\"bizNo\":\"biz 9\"}", body());
        assertTrue(queryPayInfo(c, r = new Rec()));
        assertEquals(10, ((PayInfoResult) r.await().data).getData().get("ratio"));
        assertEquals(TOKEN + "}", body());
    }

    @Test
    public void networkFailure() throws Exception {
        app.login();
        app.platform.stop();
        // The call still returns true with the server stopped. The failure arrives only through
        // the callback, as a non-zero code with a non-empty message.
        assertTrue(pay(PAY[0], r));
        assertTrue(r.await().code != 0 && r.msg.length() > 0);
    }

    @Test
    public void announcementsOncePerInterval() throws Exception {
        // Sets an interval of 60000 and two title/content pairs. No login happens first, so
        // fetching announcements needs no session.
        app.platform.setAnnouncements(60000, "t1", "c1", "t2", "c2");
        fetchAnnouncements(c, r);
        List<Announcement> l = (List<Announcement>) r.await().data;
        assertEquals("2 t2 c2", l.size() + " " + l.get(1).title + " " + l.get(1).content);
        // Within the interval this second fetch must not reach the server. The 300 ms sleep gives
        // any request time to show up before the count is checked.
        fetchAnnouncements(c, new Rec());
        Thread.sleep(300);
        assertEquals(1, app.platform.calls.size());
    }
}
