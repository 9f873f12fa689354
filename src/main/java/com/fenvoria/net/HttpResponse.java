/*
 * Keeps the raw body text and parses it again on each getter call; a body of the wrong shape
 * throws JSONException.
 */
package com.fenvoria.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a successful answer.
 */
public class HttpResponse {
    private final String body;

    public HttpResponse(String body) {
        this.body = body;
    }

    public JSONObject getJSONObject() throws JSONException {
        return new JSONObject(body);
    }

    public JSONArray getJSONArray() throws JSONException {
        return new JSONArray(body);
    }
}
