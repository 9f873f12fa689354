package com.baidu.platformsdk.manager;

import android.content.Context;

import com.baidu.platformsdk.CallbackWrapper;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.pay.protocol.Announcement;

import java.util.List;

/**
 * Takes the fetched announcements: keeps the interval that the answer gave and passes code,
 * message and list on to the caller's callback.
 */
public class AnnouncementManager$1 implements ICallback<List<Announcement>> {
    static final String INTERVAL_KEY = "AnnounceTimeInterval";

    final Context context;
    private final CallbackWrapper<List<Announcement>> callback;

    public AnnouncementManager$1(AnnouncementManager manager, Context context,
            CallbackWrapper<List<Announcement>> callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Keeps the interval (ms) before the next fetch under "AnnounceTimeInterval". */
    void keepInterval(long intervalMs) {
        context.getSharedPreferences(AnnouncementManager.PREFS, Context.MODE_PRIVATE).edit()
                .putLong(INTERVAL_KEY, intervalMs).commit();
    }

    @Override
    public void onCallback(int code, String msg, List<Announcement> list) {
        callback.onCallback(code, msg, list);
    }
}
