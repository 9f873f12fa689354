// The README's start: runs the app on Robolectric, the phone's stand-in. It starts both stand-in
// servers, launches MainActivity, prints the app's log and what the page receives, and makes the
// page's first call, login, as a game page would. Run with
//   mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
// (its name keeps it out of the normal test run).
package standin;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ky.jjzsgzj.g.baidu.MainActivity;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppLauncher {
    private static final long MAX_WAIT_MS = 10000;
    private static final long POLL_MS = 50;
    /** The log counts as settled when nothing new was logged for this long. */
    private static final long QUIET_MS = 1000;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        SdkServer sdkServer = null;
        PlatformServer platformServer = null;
        try {
            sdkServer = new SdkServer(18601, "0123456789abcdef");
            sdkServer.start();
            platformServer = new PlatformServer(18602);
            platformServer.start();
            System.out.println("[start] stand-in servers on ports 18601 (SDK) and 18602 (platform)");

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("[start] MainActivity started");
            settle();

            ViewGroup content = activity.findViewById(android.R.id.content);
            WebView webView = (WebView) content.getChildAt(0);
            ShadowWebView shadowWebView = shadowOf(webView);
            System.out.println("[start] page loaded: " + shadowWebView.getLastLoadedUrl());

            Object bridge = shadowWebView.getJavascriptInterface("KySDK");
            Assert.assertNotNull("no JavaScript interface KySDK", bridge);
            System.out.println("[start] page calls KySDK.login()");
            Method login = bridge.getClass().getMethod("login");
            login.setAccessible(true);
            login.invoke(bridge);

            long deadline = System.currentTimeMillis() + MAX_WAIT_MS;
            String js = shadowWebView.getLastEvaluatedJavascript();
            while ((js == null || !js.contains("\"login\"")) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(POLL_MS);
                js = shadowWebView.getLastEvaluatedJavascript();
            }
            System.out.println("[start] page received: " + js);
            Assert.assertTrue("no login result reached the page", js != null && js.contains("\"login\""));
        } finally {
            if (platformServer != null) {
                platformServer.stop();
            }
            if (sdkServer != null) {
                sdkServer.stop();
            }
            System.out.println("[start] stand-in servers stopped");
        }
    }

    /** Idles the main looper until the log has been quiet for QUIET_MS, at most MAX_WAIT_MS. */
    private static void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + MAX_WAIT_MS;
        int logCount = -1;
        long lastChange = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = ShadowLog.getLogs().size();
            if (now != logCount) {
                logCount = now;
                lastChange = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastChange >= QUIET_MS) {
                return;
            }
            Thread.sleep(POLL_MS);
        }
    }
}
