/*
 * Shared body for all pay requests: subclasses give the path and result type, while getBody always
 * sends orderId and channelId and adds each optional object only if its public field is set. The
 * optional fields are read at send time, so they are set after create and before execution.
 */
package com.baidu.platformsdk.pay.protocol;

import android.content.Context;

import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.GameConfig;
import com.baidu.platformsdk.pay.model.Order;
import com.baidu.platformsdk.pay.model.PayInfo;
import com.baidu.platformsdk.pay.model.PayParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment of an order through a channel. The body holds orderId and channelId and, where set,
 * config {appId}, payInfo {ratio} and params {amount, productName}.
 */
public abstract class BasePayRequest extends BaseRequest {
    public GameConfig gameConfig;
    public PayInfo payInfo;
    public PayParams params;

    private final PayChannel<?> channel;
    private final Order order;

    protected BasePayRequest(Context context, PayChannel<?> channel, Order order) {
        super(context);
        this.channel = channel;
        this.order = order;
    }

    @Override
    protected JSONObject getBody() throws Exception {
        JSONObject body = new JSONObject();
        // A null order or channel throws here, and execute reports -1.
        body.put("orderId", order.orderId);
        body.put("channelId", channel.id);
        // Each optional object is left out of the body, not sent as null, when its field is unset.
        if (gameConfig != null) {
            body.put("config", new JSONObject().put("appId", gameConfig.appId));
        }
        if (payInfo != null) {
            body.put("payInfo", new JSONObject().put("ratio", payInfo.ratio));
        }
        if (params != null) {
            body.put("params", new JSONObject().put("amount", params.amount)
                    .put("productName", params.productName));
        }
        return body;
    }
}
