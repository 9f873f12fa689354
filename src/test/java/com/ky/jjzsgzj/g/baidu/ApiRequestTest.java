/*
 * Tests ApiRequest, the client of the SDK server, against SdkServer. Each request method is called
 * in turn, and check() waits for the request at its path. check() then compares the named fields,
 * taken from the request parameters or the decrypted JSON data, and the result's code and message.
 * failsOver points the server list at two local ports to watch requests move from a dead server to
 * a live one and wrap around the list.
 */
package com.ky.jjzsgzj.g.baidu;

import static org.junit.Assert.*;

import android.app.Activity;

import com.fenvoria.entity.*;
import com.fenvoria.net.*;

import org.json.JSONObject;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.Arrays;

import standin.SdkServer;

public class ApiRequestTest extends AppTest {
    // key=value in the call's fields or decrypted data
    private void check(ApiResult r, String path, String... fields) throws Exception {
        SdkServer.Call c = app.waitForCall(path);
        for (String f : fields) {
            String[] kv = f.split("=");
            // A field is looked up in the parameters first and in the data JSON otherwise. The
            // text is split at every =, so a value containing = would not compare correctly.
            assertEquals(f, kv[1], c.params.containsKey(kv[0]) ? c.params.get(kv[0]) : new JSONObject(c.data).optString(kv[0]));
        }
        if (r != null) {
            // Paths under /y are answered with code 1 and message unpaid, all others with 0 and
            // ok. For example, /yybapp/pay_order expects "1unpaid".
            assertEquals(path.startsWith("/y") ? "1unpaid" : "0ok", r.getCode() + r.getMsg());
        }
    }

    @Test
    public void sendsEachCall() throws Exception {
        Activity a = app.activity;
        ApiRequest api = new ApiRequest();
        api.updateServerList();
        check(null, "/android/get_api_url", "channelId=baidu");
        api.checkPointReport(a, "n1", "ok", "e1");
        check(null, "/android/checkpoint", "node=n1", "lostParams=e1");
        // The productCode value comes from the app's settings file.
        check(api.apiInit(a), "/android/init", "productCode=YOUR_APP_ID", "is_root=0");
        check(api.usersCheckLogin(a, "u1", null, "t1"), "/android/login/ky_appid/100", "accountId=u1", "token=t1");
        RoleInfo role = new RoleInfo();
        role.setRoleLevel(40);
        role.setRolePower(900);
        role.setVipLevel(5);
        check(api.usersUpdateGameRoleInfo(a, "u1", "t1", role), "/android/update_role_info", "uid=u1", "vip_level=5");
        OrderInfo o = new OrderInfo();
        o.setAmount(600);
        o.setCount(2);
        UserInfo u = new UserInfo();
        u.setUid("ky_u1");
        ApiResult r = api.setOrder(a, u, o, role, null);
        check(r, "/android/create_order/ky_appid/100", "uid=ky_u1", "money=600", "level=40");
        // The order id in the result is the one SdkServer assigns.
        assertEquals("KYO1", r.getData().getString("order_id"));
        check(api.orderYsdkCoins(a, "o1", "k1", "p1", "q1"), "/yybapp/ysdk_coins", "order=o1", "pfkey=q1");
        check(api.orderYsdkPays(a, "o1", "i1", "k1", "p1", "q1", "z1", "t1"), "/yybapp/pay_order", "order_id=o1",
                "zoneid=z1");
        check(api.reportCrash(a, "u", "n", "r", "E", "tr", "3", "c", "1"), "/android/post_crash_data",
                "eTrace=tr", "isCrash=1");
        check(api.usersCheckVersion(a), "/android/check_version");
        check(api.usersGetRoleData(a, "u1", "r1"), "/android/get_role_info", "uid=u1", "game_role_id=r1");
        check(api.usersBindPlatformUser(a, "u1", "p1", "baidu"), "/v1/users/bindPlatformUser", "platform_uid=p1",
                "platform_channel=baidu");
    }

    @Test
    public void failsOver() throws Exception {
        // Opening and closing sockets on port 0 yields two free ports, on which nothing listens
        // until a server is started.
        ServerSocket s1 = new ServerSocket(0), s2 = new ServerSocket(0);
        int x = s1.getLocalPort(), y = s2.getLocalPort();
        s1.close();
        s2.close();
        String key = "0123456789abcdef";
        SdkServer xs = new SdkServer(x, key), ys = new SdkServer(y, key);
        ys.start();
        app.sdk.apiUrls = Arrays.asList("http://localhost:" + x, "http://localhost:" + y);
        ApiRequest api = new ApiRequest();
        api.updateServerList(); // x (dead), y, then the settings' server
        api.usersCheckVersion(app.activity);
        xs.start();
        // Only y has answered so far: the first call skipped the dead x, and the second stays on y
        // even though x is now up. So y counts 2 calls and x none.
        api.usersCheckVersion(app.activity);
        assertEquals("2 0", ys.calls.size() + " " + xs.calls.size());
        ys.stop();
        app.sdk.stop();
        api.usersCheckVersion(app.activity); // round to x
        xs.stop();
        try {
            // With every listed server stopped the call throws rather than returning a result.
            api.usersCheckVersion(app.activity);
            fail();
        } catch (Exception expected) {
        }
    }
}
