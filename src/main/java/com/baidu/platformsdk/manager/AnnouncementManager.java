package com.baidu.platformsdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Announcement fetching. AnnouncementManager$1 and AnnouncementManager$3 are its helpers; this
 * class has no anonymous class, so no class file of its own takes their names.
 */
public class AnnouncementManager {
    /** SharedPreferences file holding the intervals (ms) and the last run times. */
    static final String PREFS = "com.baidu.platformsdk.announcement";
    private static final String LAST_RUN = ".lastRun";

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
            if (prefs.contains(key) && now - prefs.getLong(key + LAST_RUN, 0) < prefs.getLong(key, 0)) {
                return;
            }
            prefs.edit().putLong(key + LAST_RUN, now).commit();
            task.run();
        }
    }
}
