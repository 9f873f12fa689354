/*
 * Parses a server answer once, at construction, into the code, message and data that callers
 * check.
 */
package com.fenvoria.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An SDK server answer: {"code":..,"msg":..,"data":{..}}.
 */
public class ApiResult {
    private final int code;
    private final String msg;
    private final JSONObject data;

    public ApiResult(HttpResponse response) throws JSONException {
        JSONObject json = response.getJSONObject();
        // A missing code reads as -1, which Connect never treats as the success code 0.
        code = json.optInt("code", -1);
        msg = json.optString("msg");
        JSONObject body = json.optJSONObject("data");
        // A missing data value, or one that is not an object, becomes an empty object, so
        // optString on it gives "".
        data = body == null ? new JSONObject() : body;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getData() {
        return data;
    }
}
