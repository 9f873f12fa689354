package com.baidu.platformsdk.manager;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.net.RequestExecutor;
import com.baidu.platformsdk.pay.protocol.Announcement;
import com.baidu.platformsdk.pay.protocol.AnnouncementRequest;

import java.util.List;

/**
 * Fetches the announcements and hands them, with the answer's interval, to AnnouncementManager$1.
 */
public class AnnouncementManager$3 implements Runnable {
    private final AnnouncementManager$1 callback;

    public AnnouncementManager$3(AnnouncementManager manager, AnnouncementManager$1 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final AnnouncementRequest request = AnnouncementRequest.create(callback.context);
        RequestExecutor.getInstance().execute(request, new ICallback<List<Announcement>>() {
            @Override
            public void onCallback(int code, String msg, List<Announcement> list) {
                if (request.interval >= 0) callback.keepInterval(request.interval);
                callback.onCallback(code, msg, list);
            }
        });
    }
}
