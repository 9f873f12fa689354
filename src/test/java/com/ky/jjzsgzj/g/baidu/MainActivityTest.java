package com.ky.jjzsgzj.g.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.gamesdk.BDGameSDK;
import com.fenvoria.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = AppHarness.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void startsAndLogsIn() throws Exception {
        assertEquals(AppConfig.getInstance().getConfigValue("GameUrl"), shadowOf(app.webView).getLastLoadedUrl());
        assertEquals(10086L, BDGameSDK.setting.getAppID());
        assertEquals("stand-in-app-key", BDGameSDK.setting.getAppKey());
        assertEquals("onKySdkResult(\"login\",0,{\"uid\":\"ky_bd_10001\",\"token\":\"bd_token_10001\"})", app.login());
    }
}
