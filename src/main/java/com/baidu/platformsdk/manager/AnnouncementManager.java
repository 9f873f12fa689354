/*
 * Throttled fetching of announcements. An IntervalTask wraps a FetchTask and skips it until the
 * stored interval has passed. FetchTask runs AnnouncementRequest on the current thread, and its
 * inline callback stores the answer's interval before handing code, message and list to
 * FetchCallback, which forwards them through CallbackWrapper to the main thread. Intervals and
 * last-run times share one preferences file, so the IntervalTask key must be INTERVAL_KEY for the
 * fetched interval to throttle the fetch. The nested classes are inner classes and need an
 * AnnouncementManager instance to be created.
 */
package com.baidu.platformsdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.platformsdk.CallbackWrapper;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.net.RequestExecutor;
import com.baidu.platformsdk.pay.protocol.Announcement;
import com.baidu.platformsdk.pay.protocol.AnnouncementRequest;

import java.util.List;

/**
 * Announcement fetching: FetchTask fetches, FetchCallback keeps the interval and passes the list on.
 */
public class AnnouncementManager {
    /** SharedPreferences file holding the intervals (ms) and the last run times. */
    static final String PREFS = "com.baidu.platformsdk.announcement";
    /**
     * Suffix for the last-run time stored next to each interval key, e.g.
     * "AnnounceTimeInterval.lastRun".
     */
    private static final String LAST_RUN = ".lastRun";
    static final String INTERVAL_KEY = "AnnounceTimeInterval";

    /**
     * Takes the fetched announcements: keeps the interval that the answer gave and passes code,
     * message and list on to the caller's callback.
     */
    public class FetchCallback implements ICallback<List<Announcement>> {
        final Context context;
        private final CallbackWrapper<List<Announcement>> callback;

        public FetchCallback(Context context, CallbackWrapper<List<Announcement>> callback) {
            this.context = context;
            this.callback = callback;
        }

        /** Keeps the interval (ms) before the next fetch under "AnnounceTimeInterval". */
        void keepInterval(long intervalMs) {
            // commit writes synchronously on the calling thread, which is the fetching thread, not
            // the main thread.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putLong(INTERVAL_KEY, intervalMs).commit();
        }

        @Override
        public void onCallback(int code, String msg, List<Announcement> list) {
            callback.onCallback(code, msg, list);
        }
    }

    /**
     * Fetches the announcements and hands them, with the answer's interval, to FetchCallback.
     */
    public class FetchTask implements Runnable {
        private final FetchCallback callback;

        public FetchTask(FetchCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            final AnnouncementRequest request = AnnouncementRequest.create(callback.context);
            RequestExecutor.getInstance().execute(request, new ICallback<List<Announcement>>() {
                @Override
                public void onCallback(int code, String msg, List<Announcement> list) {
                    // A negative interval means the answer gave none or carried no data object, so
                    // the stored interval is kept; the interval is stored before the list is
                    // forwarded.
                    if (request.interval >= 0) callback.keepInterval(request.interval);
                    callback.onCallback(code, msg, list);
                }
            });
        }
    }

    /**
     * Runs its task only when the interval kept under its key has passed since the task's last
     * run (no interval kept: it runs), and then keeps the time of this run.
     */
    public class IntervalTask implements Runnable {
        private final Context context;
        private final String key;
        private final Runnable task;

        public IntervalTask(Context context, String key, Runnable task) {
            this.context = context;
            this.key = key;
            this.task = task;
        }

        @Override
        public void run() {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            // Example: interval 60000, last run 1000000 and now 1030000 give 30000 < 60000, so the
            // task is skipped; at now 1060000 it runs. With no last-run time the difference is now
            // - 0, which exceeds any interval short of the current epoch time.
            if (prefs.contains(key) && now - prefs.getLong(key + LAST_RUN, 0) < prefs.getLong(key, 0)) {
                return;
            }
            // The run time is stored before the task runs, so a task that fails or throws still
            // counts as run.
            prefs.edit().putLong(key + LAST_RUN, now).commit();
            task.run();
        }
    }
}
