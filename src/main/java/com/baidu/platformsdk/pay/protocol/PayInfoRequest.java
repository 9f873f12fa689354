/*
 * Pay-info call whose body carries only the token; the answer's data becomes a PayInfoResult and
 * is not parsed here.
 */
package com.baidu.platformsdk.pay.protocol;

import android.content.Context;

import com.baidu.platformsdk.net.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the pay info: token.
 */
public class PayInfoRequest extends BaseRequest {
    private final String token;

    private PayInfoRequest(Context context, String token) {
        super(context);
        this.token = token;
    }

    public static PayInfoRequest create(Context context, String token) {
        return new PayInfoRequest(context, token);
    }

    @Override
    protected String getPath() {
        return "/pay/payinfo";
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        // A null token leaves the body as {}, since put removes the key on a null value.
        return new JSONObject().put("token", token);
    }

    @Override
    protected Object buildResult(JSONObject data) {
        return new PayInfoResult(data);
    }
}
