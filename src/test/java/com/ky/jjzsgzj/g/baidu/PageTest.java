/*
 * Drives the page's bridge calls (login, setRole, realNameVerify and pay) and checks the result
 * the page receives. It also checks what reached the SDK server or BDGameSDK: failed logins, the
 * role data reported, each real-name state, and the order flow from create_order on the SDK server
 * to the channel pay call.
 */
package com.ky.jjzsgzj.g.baidu;

import static com.baidu.gamesdk.BDGameSDK.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.Test;

public class PageTest extends AppTest {
    @Test
    public void loginFails() throws Exception {
        app.sdk.refuseLogin = true;
        // A login the SDK server refuses is result 2 with the server's message and code 1,
        // whatever the channel answered.
        assertEquals("2,{'msg':'login refused','code':'1'}", login());
        setLoginAnswer(-20, null, null, false);
        assertEquals("1,{}", login());
        setLoginAnswer(-5, null, null, false);
        assertEquals("2,{'msg':'stand-in answer -5','code':'-5'}", login());
    }

    @Test
    public void setsRole() {
        app.page.setRole(ROLE, true);
        assertEquals("{'nick':'Hero','role':'3','region':'中国','server':'12','level':40,'power':900}",
                lastUserData.replace('"', '\''));
        // The role type is careerId as text, and the server name is built around serverId 12. The
        // last element is the isNew flag passed to setRole.
        assertEquals("[Hero, 3, 双线12服, 12, 40, 5, true]", asList(lastCharacter).toString());
    }

    @Test
    public void realNameByState() throws Exception {
        // Expected realName, age and resumeGame for each case. States 0 and 1 are unverified with
        // age -1. States 2 to 5 are verified with ages 20, 7, 10 and 17. State 6 and the failed
        // query are unverified with resumeGame false.
        String[] want = ("false,-1,true false,-1,true true,20,true true,7,true true,10,true true,17,true "
                + "false,-1,false false,-1,false").split(" ");
        for (int i = 0; i < 8; i++) {
            setAuthState(i / 7, i < 7 ? i : 2); // states 0-6, then a failed query
            app.page.realNameVerify();
            assertEquals(String.format("0,{'realName':%s,'age':%s,'resumeGame':%s}", (Object[]) want[i].split(",")),
                    got("realNameVerify"));
        }
    }

    private String pay() throws Exception {
        // Pays 600 for a count of 2, as the role in ROLE.
        app.page.pay(("{'goodsId':'g1','goodsName':'Gem','goodsDesc':'d','amount':600,'count':2,'sign':'s1',"
                + "'cpOrderId':'cp1','extParams':'x1'}").replace('\'', '"'), ROLE);
        return got("pay");
    }

    @Test
    public void pays() throws Exception {
        login();
        // The default channel answer, code -31 with description unpaid, becomes result 2 with a
        // message that carries that description.
        assertEquals("2,{'cpOrderId':'cp1','msg':'支付失败：unpaid'}", pay());
        assertEquals("{uid=ky_bd_10001, appid=100, goods_id=g1, goods_name=Gem, goods_desc=d, money=600, count=2, "
                + "server_id=12, server_name=S12, role_id=r1, role_name=Hero, power=900, level=40, vip_level=5, "
                + "sign=s1, cp_order=cp1, cp_ext=x1}", app.waitForCall("/android/create_order/ky_appid/100").params.toString());
        // The channel order gets the SDK server's order id KYO1, the full 600 cents despite count
        // 2, ratio 1 and the channel uid without ky_.
        assertEquals("KYO1 Gem 600 1 x1 bd_10001", lastPayOrder.getCooperatorOrderSerial() + " "
                + lastPayOrder.getProductName() + " " + lastPayOrder.getTotalPriceCent() + " " + lastPayOrder.getRatio()
                + " " + lastPayOrder.getExtInfo() + " " + lastPayOrder.getCpUid());
    }

    @Test
    public void payAnswers() throws Exception {
        login();
        int[] code = {0, -30, -32, -7};
        String[] want = {"0,{'sdkOrderId':'KYO1','cpOrderId':'cp1','extParams':'x1'}",
                "1,{'cpOrderId':'cp1','msg':'取消支付'}", "2,{'cpOrderId':'cp1','msg':'订单已经提交，支付结果未知'}"};
        for (int i = 0; i < 4; i++) {
            setPayAnswer(code[i], "d");
            // want[Math.min(i, 2)] makes -32 and -7 share the third answer. Code 0 returns the SDK
            // order id, and -30 is a cancel with result 1.
            assertEquals(want[Math.min(i, 2)], pay());
        }
    }

    @Test
    public void payFails() throws Exception {
        app.sdk.refuseOrder = true;
        login();
        assertEquals("2,{'cpOrderId':'cp1','msg':'order refused'}", pay());
        app.sdk.refuseLogin = true;
        // The refused login leaves no logged-in user, so pay fails before any order. In both cases
        // the channel pay is never called.
        login();
        assertEquals("2,{'cpOrderId':'cp1','msg':'not logged in'}", pay());
        assertFalse(calls.contains("pay"));
    }
}
