/*
 * Checks how MainActivity uses the channel SDK, through the calls BDGameSDK records. It covers the
 * startup order and settings, the OAID that is handed over even when init fails, and back-press
 * exit. It also covers pause and resume, and the account-switch, session-invalid and
 * anti-addiction listeners, whose outcomes reach the page as login events.
 */
package com.ky.jjzsgzj.g.baidu;

import static com.baidu.gamesdk.BDGameSDK.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.bdunion.BDUnionSDK;
import com.baidu.gamesdk.BDGameSDK;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.fenvoria.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {
    @Test
    public void startsAndLogsIn() throws Exception {
        assertEquals(AppConfig.getInstance().getConfigValue("GameUrl"), shadowOf(app.webView).getLastLoadedUrl());
        assertEquals(10086L, BDGameSDK.setting.getAppID());
        assertEquals("stand-in-app-key", BDGameSDK.setting.getAppKey());
        assertSame(app.activity.getApplication(), application);
        // This is the exact startup order when init answers 0. No login is made until the page
        // asks for one.
        assertEquals(asList("initApplication", "init", "queryGameUpdateInfo", "setSuspendWindowChangeAccountListener",
                "setSessionInvalidListener", "showFloatView", "setAntiAddictionListener", "onResume"), calls);
        app.waitForCall("/android/get_api_url");
        // The page's uid is the channel uid with ky_ prefixed, and the channel token is passed
        // through unchanged.
        assertEquals("onKySdkResult(\"login\",0,{\"uid\":\"ky_bd_10001\",\"token\":\"bd_token_10001\"})", app.login());
        assertTrue(calls.contains("queryLoginUserAuthenticateState"));
        // The login check sends the channel uid and token to the SDK server.
        assertEquals("{accountId=bd_10001, token=bd_token_10001}", app.waitForCall("/android/login/ky_appid/100").params.toString());
    }

    @Test
    public void oaidEvenIfInitFails() {
        create(1, true);
        // Init answering 1 ends startup right after init, with only onResume following, yet the
        // supported supplier's OAID is still stored.
        assertEquals(asList("initApplication", "init", "onResume"), calls);
        assertEquals("oaid-1", oaid);
        create(0, false);
        // A supplier that reports no support, or no supplier at all, leaves oaid as it was.
        assertEquals("old", oaid);
        create(0, null);
        assertEquals("old", oaid);
    }

    private void create(int init, final Boolean on) {
        reset();
        // reset() clears earlier calls and answers and sets oaid to null, so it is set to old
        // afterwards to show whether the activity overwrote it.
        oaid = "old";
        setInitAnswer(init);
        MdidSdkHelper.setSupplier(on == null ? null : new IdSupplier() {
            public boolean isSupported() {
                return on;
            }

            public String getOAID() {
                return "oaid-1";
            }
        });
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void backExits() throws Exception {
        calls.clear();
        app.activity.onBackPressed();
        assertEquals("0,{}", got("exit"));
        // Back press goes through gameExit, whose listener runs at once here, then closes the
        // float view, finishes the activity and sends exit 0 with empty data.
        assertEquals(asList("gameExit", "closeFloatView"), calls);
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void pauseAndResume() {
        calls.clear();
        app.controller.pause().resume();
        assertEquals(asList("onPause", "onResume"), calls);
        // The union reporter counts an app start at startup and again on this resume, giving 2.
        assertEquals(2, BDUnionSDK.getReporter().startAppCount);
    }

    @Test
    public void accountSwitch() throws Exception {
        setLoginAnswer(0, "bd_7", "t7", false);
        // Code 0 signs in bd_7 first, so the page gets a login for ky_bd_7. Code -20 maps to
        // result 1 with empty data, and any other code to result 2 with the code and message.
        fireAccountSwitch(0);
        assertTrue(got("login").startsWith("0,{'uid':'ky_bd_7'"));
        fireAccountSwitch(-20);
        assertEquals("1,{}", got("login"));
        fireAccountSwitch(3);
        assertEquals("2,{'msg':'stand-in answer 3','code':'3'}", got("login"));
    }

    @Test
    public void sessionExpiry() throws Exception {
        login();
        calls.clear();
        fireSessionInvalid(1);
        fireSessionInvalid(0);
        // Code 1 does nothing. Code 0 starts a channel login and reads the uid, and a login
        // returning the uid already in use sends the page no result.
        assertEquals(asList("login", "getLoginUid"), calls);
        setLoginAnswer(0, "bd_8", "t8", false);
        fireSessionInvalid(0);
        // a same-uid login would come first
        assertTrue(got("login").startsWith("0,{'uid':'ky_bd_8'"));
    }

    @Test
    public void antiAddiction() {
        calls.clear();
        fireAntiAddiction(0);
        fireAntiAddiction(5);
        // Both code 0 and code 5 lead only to forceCloseDialog.
        assertEquals(asList("forceCloseDialog", "forceCloseDialog"), calls);
    }
}
