/*
 * Balance call: the body is token and bizNo, and the answer's data becomes a BalanceQueryResult.
 */
package com.baidu.platformsdk.pay.protocol;

import android.content.Context;

import com.baidu.platformsdk.net.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the balance: token and bizNo.
 */
public class BalanceQueryRequest extends BaseRequest {
    private final String token;
    private final String bizNo;

    private BalanceQueryRequest(Context context, String token, String bizNo) {
        super(context);
        this.token = token;
        this.bizNo = bizNo;
    }

    public static BalanceQueryRequest create(Context context, String token, String bizNo) {
        return new BalanceQueryRequest(context, token, bizNo);
    }

    @Override
    protected String getPath() {
        return "/pay/balance";
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        // org.json's put with a null value removes the key, so a null token or bizNo is left out
        // of the body rather than sent as null.
        return new JSONObject().put("token", token).put("bizNo", bizNo);
    }

    @Override
    protected Object buildResult(JSONObject data) {
        return new BalanceQueryResult(data);
    }
}
