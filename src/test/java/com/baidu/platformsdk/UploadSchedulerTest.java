/*
 * Tests the static UploadScheduler queue against PlatformServer. Records queued with enqueueUpload
 * go out only once a user is logged in, and wait behind a failed upload until its retry sends them
 * together. Records queued with enqueueRetry are sent at once, even without a user. A failed send
 * is retried 1 s, 3 s and 9 s after each failure on the main looper's clock, then dropped. Each
 * test first calls shutdown, lets the old worker end, then calls flush, so nothing queued earlier
 * leaks in.
 */
package com.baidu.platformsdk;

import static com.baidu.platformsdk.upload.UploadScheduler.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.baidu.platformsdk.upload.*;
import com.ky.jjzsgzj.g.baidu.AppTest;
import java.time.Duration;
import java.util.Arrays;
import org.junit.*;

public class UploadSchedulerTest extends AppTest {
    Context c;

    @Before
    public void up() throws Exception {
        c = app.activity;
        shutdown(); // drops leftovers
        Thread.sleep(100);
        flush();
    }

    void idle(long ms) {
        // Retry delays run on the main looper's clock, so advancing it by d - 10 and then 10 ms
        // pins each delay to within 10 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for n calls and a bit more. */
    void calls(int n) throws Exception {
        // After the count reaches n the loop runs five more 20 ms rounds, so an extra call
        // arriving late still makes the equality fail.
        for (int i = 0, k = 0; i < 300 && (app.platform.calls.size() < n || ++k < 6); i++) {
            idle(0);
            Thread.sleep(20);
        }
        assertEquals(n, app.platform.calls.size());
    }

    void sent(String... s) {
        assertEquals(Arrays.asList(s), app.platform.uploadedRecords);
    }

    UploadRecord r(String s) {
        return new UploadRecord(s);
    }

    @Test
    public void sendsAndBatches() throws Exception {
        app.login();
        enqueueUpload(c, r("a"));
        calls(1);
        app.platform.failNextUploads(1);
        enqueueUpload(c, r("b"));
        calls(2);
        enqueueUpload(c, r("c"));
        // c waits behind the failed b, while d, queued with enqueueRetry, goes out alone at once.
        // After 1 s the retry sends b and c together.
        calls(2);
        enqueueRetry(c, r("d"));
        calls(3);
        idle(1000);
        calls(4);
        sent("a", "d", "b", "c");
    }

    @Test
    public void withoutUser() throws Exception {
        enqueueUpload(c, r("a"));
        calls(0);
        app.platform.failNextUploads(1);
        enqueueRetry(c, r("x"));
        // Without a user the retry record x is sent but fails, and y then goes out alone. After
        // login, upload() sends a and x in one call.
        calls(1);
        enqueueRetry(c, r("y"));
        calls(2);
        sent("y");
        app.login();
        upload(c);
        calls(3);
        sent("y", "a", "x");
    }

    @Test
    public void retries1s3s9sThenDrop() throws Exception {
        app.login();
        app.platform.failNextUploads(8);
        for (int n = 1; n < 9; n++) {
            if (n == 1) enqueueUpload(c, r("u"));
            else enqueueRetry(c, r("u"));
            calls(n);
            for (long d : new long[] {1000, 3000, 9000}) {
                idle(d - 10);
                calls(n);
                idle(10);
                calls(++n);
            }
            idle(60000);
            calls(n);
        }
        sent();
    }

    @Test
    public void shutdownAndFlush() throws Exception {
        app.login();
        app.platform.failNextUploads(1);
        synchronized (app.platform) { // holds "a" in flight past shutdown
            enqueueUpload(c, r("a"));
            calls(1);
            shutdown();
            enqueueUpload(c, r("b"));
            enqueueRetry(c, r("c"));
            idle(2000);
        }
        Thread.sleep(100); // old worker must end
        // The failure of a, which was held in flight past shutdown, starts no retry. After flush,
        // upload() sends only b, not a or c.
        calls(1);
        flush();
        upload(c);
        calls(2);
        sent("b");
    }
}
