/*
 * Pay request for the "/pay/payment" path; the body comes unchanged from BasePayRequest and the
 * answer's data becomes a PaymentResult.
 */
package com.baidu.platformsdk.pay.protocol;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.Order;

import org.json.JSONObject;

public class PaymentRequest extends BasePayRequest {
    private PaymentRequest(Context context, PayChannel<?> channel, Order order) {
        super(context, channel, order);
    }

    /**
     * Optional body parts (gameConfig, payInfo, params) are set on the returned object before it
     * is executed.
     */
    public static PaymentRequest create(Context context, PayChannel<?> channel, Order order) {
        return new PaymentRequest(context, channel, order);
    }

    @Override
    protected String getPath() {
        return "/pay/payment";
    }

    @Override
    protected Object buildResult(JSONObject data) {
        return new PaymentResult(data);
    }
}
