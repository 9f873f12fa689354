/*
 * Keeps the answer's data object by reference; getData hands back that same instance.
 */
package com.baidu.platformsdk.net;

import org.json.JSONObject;

/**
 * An answer's data object, as the result types keep it.
 */
public abstract class BaseResult {
    private final JSONObject data;

    protected BaseResult(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
