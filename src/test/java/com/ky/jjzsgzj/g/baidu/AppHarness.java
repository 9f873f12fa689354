/*
 * Boots the app under Robolectric for each test. start() takes the server ports from the
 * ky_config.properties asset and the SERVER_URL manifest metadata, and starts SdkServer and
 * PlatformServer on them. It then builds MainActivity and finds the WebView and its KySDK
 * JavaScript bridge. Finally it waits until the app's init result and init request have arrived.
 * next() and waitForCall() poll by idling the main looper and sleeping, because results come as
 * main-thread log lines and server threads record calls.
 */
package com.ky.jjzsgzj.g.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.gamesdk.BDGameSDK;
import com.kunyou.h5game.H5Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.List;
import java.util.Properties;

import standin.PlatformServer;
import standin.SdkServer;

/**
 * Starts the stand-in servers on the ports of the shipped settings and MainActivity as the
 * program does, and reads what the page receives.
 */
public class AppHarness {
    /**
     * The running harness. start() stops it first because the new servers bind the same ports.
     */
    private static AppHarness current;

    public SdkServer sdk;
    public PlatformServer platform;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    public WebView webView;
    public H5Activity.Bridge page;
    /**
     * Index into the H5Activity log up to which next() has consumed results, so a repeated event
     * returns the newer entry.
     */
    private int seen;

    /** Stops the previous harness, resets the channel SDK stand-in and starts the app. */
    public static AppHarness start() throws Exception {
        if (current != null) {
            current.stop();
        }
        // Resetting before the activity is built keeps answers and records of an earlier test out
        // of this one.
        BDGameSDK.reset();
        AppHarness h = new AppHarness();
        current = h;
        Context context = RuntimeEnvironment.getApplication();
        Properties settings = new Properties();
        settings.load(context.getAssets().open("ky_config.properties"));
        String platformUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("com.baidu.platformsdk.SERVER_URL");
        // Only the port is taken from each configured URL. SdkServer also gets the SecretKey value
        // from the same settings.
        h.sdk = new SdkServer(URI.create(settings.getProperty("SdkServer")).getPort(), settings.getProperty("SecretKey"));
        h.platform = new PlatformServer(URI.create(platformUrl).getPort());
        h.sdk.start();
        h.platform.start();
        // Robolectric's setup() drives the activity through create, start, postCreate, resume and
        // visible.
        h.controller = Robolectric.buildActivity(MainActivity.class).setup();
        h.activity = h.controller.get();
        // The WebView is taken to be the first child of the content view. Any other first child
        // makes this cast fail.
        h.webView = (WebView) ((ViewGroup) h.activity.findViewById(android.R.id.content)).getChildAt(0);
        h.page = (H5Activity.Bridge) shadowOf(h.webView).getJavascriptInterface("KySDK");
        // Consumes the init result so that it cannot answer a later next("init"), then waits for
        // the init request at the SDK server.
        h.next("init");
        h.waitForCall("/android/init");
        return h;
    }

    public void stop() {
        sdk.stop();
        platform.stop();
        current = null;
    }

    /** Runs the main looper until the next page result of the event arrives, and returns it. */
    public String next(String event) throws InterruptedException {
        for (int round = 0; round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("H5Activity");
            for (int i = seen; i < logs.size(); i++) {
                // A page result is a log line containing (" and the event, such as to page:
                // onKySdkResult("login",0,{...}). The "to page: " prefix is cut off before
                // returning.
                if (logs.get(i).msg.contains("(\"" + event + "\"")) {
                    seen = i + 1;
                    return logs.get(i).msg.substring("to page: ".length());
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the page got no " + event + " result");
    }

    /** Waits until the SDK server has received a call to the path, and returns the last one. */
    public SdkServer.Call waitForCall(String path) throws InterruptedException {
        for (int round = 0; round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The list is locked while scanning because server threads append to it.
            synchronized (sdk.calls) {
                // Scanning from the end returns the newest matching call. Matching is by prefix,
                // so /android/login would also match /android/login/ky_appid/100.
                for (int i = sdk.calls.size() - 1; i >= 0; i--) {
                    if (sdk.calls.get(i).path.startsWith(path)) {
                        return sdk.calls.get(i);
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no call to " + path);
    }

    /** Logs in through the page and returns the page's login result. */
    public String login() throws InterruptedException {
        page.login();
        return next("login");
    }
}
