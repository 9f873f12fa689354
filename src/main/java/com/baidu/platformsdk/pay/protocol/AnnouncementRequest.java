/*
 * Announcement call with an empty body; buildResult turns the data object into a list and, as a
 * side effect, stores the interval in a public field that FetchTask reads in its callback.
 */
package com.baidu.platformsdk.pay.protocol;

import android.content.Context;

import com.baidu.platformsdk.net.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the announcements. The answer's data:
 * {"interval":ms,"announcements":[{"title":..,"content":..},...]}; the result is the list.
 */
public class AnnouncementRequest extends BaseRequest {
    /** The answer's interval (ms) before the next fetch; -1 when it gave none. */
    public long interval = -1;

    private AnnouncementRequest(Context context) {
        super(context);
    }

    public static AnnouncementRequest create(Context context) {
        return new AnnouncementRequest(context);
    }

    @Override
    protected String getPath() {
        return "/announcements";
    }

    @Override
    protected JSONObject getBody() {
        return new JSONObject();
    }

    @Override
    protected Object buildResult(JSONObject data) throws JSONException {
        // Set only when a data object came back; a missing "interval" or an answer without data
        // leaves -1.
        interval = data.optLong("interval", -1);
        List<Announcement> list = new ArrayList<Announcement>();
        JSONArray items = data.optJSONArray("announcements");
        for (int i = 0; items != null && i < items.length(); i++) {
            // A non-object entry throws JSONException, so the whole call reports -1; a missing
            // title or content becomes an empty string, e.g. {"title":"A"} gives title "A" and
            // content "".
            JSONObject item = items.getJSONObject(i);
            list.add(new Announcement(item.optString("title"), item.optString("content")));
        }
        return list;
    }
}
