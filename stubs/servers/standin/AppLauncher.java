// The README's start: runs the app on Robolectric, the phone's stand-in. It starts both stand-in
// servers, launches MainActivity, prints the app's log and what the page receives, and makes the
// page's first call, login, as a game page would. Run with
//   mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
// (its name keeps it out of the normal test run).
package standin;

import static org.robolectric.Shadows.shadowOf;

import com.ky.jjzsgzj.g.baidu.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        AppHarness app = AppHarness.start();
        try {
            System.out.println("[start] MainActivity started; page loaded: " + shadowOf(app.webView).getLastLoadedUrl());
            System.out.println("[start] page calls KySDK.login()");
            System.out.println("[start] page received: " + app.login());
        } finally {
            app.stop();
        }
    }
}
