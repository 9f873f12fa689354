/*
 * Order-state call: the body is token and orderId, plus config.appId when the public gameConfig
 * field is set before execution; the answer's data becomes an OrderInfoResult.
 */
package com.baidu.platformsdk.pay.protocol;

import android.content.Context;

import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.pay.model.GameConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for an order's state: token, orderId and, where set, config {appId}.
 */
public class OrderInfoRequest extends BaseRequest {
    /**
     * Read only in getBody, so it takes effect when set any time before the request runs.
     */
    public GameConfig gameConfig;

    private final String token;
    private final String orderId;

    private OrderInfoRequest(Context context, String token, String orderId) {
        super(context);
        this.token = token;
        this.orderId = orderId;
    }

    public static OrderInfoRequest create(Context context, String token, String orderId) {
        return new OrderInfoRequest(context, token, orderId);
    }

    @Override
    protected String getPath() {
        return "/pay/orderinfo";
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        // A null token or orderId drops that key from the body, since org.json's put removes a key
        // on a null value.
        JSONObject body = new JSONObject().put("token", token).put("orderId", orderId);
        if (gameConfig != null) {
            body.put("config", new JSONObject().put("appId", gameConfig.appId));
        }
        return body;
    }

    @Override
    protected Object buildResult(JSONObject data) {
        return new OrderInfoResult(data);
    }
}
