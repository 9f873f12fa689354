/*
 * Base of every server call. RequestExecutor reads getPath and getBody, sends the body, writes
 * resultCode and resultMsg, then calls buildResult only when the answer has a data object. A
 * request keeps the state of its latest run, and running it again overwrites code and message.
 */
package com.baidu.platformsdk.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call to the platform server: its path, its JSON body and the result made from the answer's
 * data. RequestExecutor fills in the answer's code and message.
 */
public abstract class BaseRequest {
    protected final Context context;
    /** The answer's code: 0 success, -1 when the call failed or the answer was bad. */
    public int resultCode;
    public String resultMsg;

    protected BaseRequest(Context context) {
        this.context = context;
    }

    protected abstract String getPath();

    protected abstract JSONObject getBody() throws Exception;

    /** The object handed to the callback, made from the answer's data object. */
    protected abstract Object buildResult(JSONObject data) throws JSONException;
}
