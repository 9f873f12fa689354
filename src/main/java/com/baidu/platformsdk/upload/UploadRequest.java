/*
 * Upload call that sends every record's content as one JSON array in list order; success or
 * failure shows only in the code, since buildResult returns null.
 */
package com.baidu.platformsdk.upload;

import android.content.Context;

import com.baidu.platformsdk.net.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Uploads records: {"records":[content,...]}.
 */
public class UploadRequest extends BaseRequest {
    private final List<UploadRecord> records;

    private UploadRequest(Context context, List<UploadRecord> records) {
        super(context);
        this.records = records;
    }

    public static UploadRequest create(Context context, List<UploadRecord> records) {
        return new UploadRequest(context, records);
    }

    @Override
    protected String getPath() {
        return "/upload";
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONArray contents = new JSONArray();
        // The list is read when the body is built, so records added before execution are sent; an
        // empty list sends {"records":[]}, and a null list throws and is reported as -1.
        for (UploadRecord record : records) {
            contents.put(record.content);
        }
        return new JSONObject().put("records", contents);
    }

    /** Only the answer's code counts; its data is not used. */
    @Override
    protected Object buildResult(JSONObject data) {
        return null;
    }
}
