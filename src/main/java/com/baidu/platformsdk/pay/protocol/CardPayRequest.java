/*
 * Pay request for the "/pay/card" path; the body comes unchanged from BasePayRequest and the
 * answer's data becomes a CardPayResult.
 */
package com.baidu.platformsdk.pay.protocol;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.Order;

import org.json.JSONObject;

public class CardPayRequest extends BasePayRequest {
    private CardPayRequest(Context context, PayChannel<?> channel, Order order) {
        super(context, channel, order);
    }

    /**
     * Optional body parts (gameConfig, payInfo, params) are set on the returned object before it
     * is executed.
     */
    public static CardPayRequest create(Context context, PayChannel<?> channel, Order order) {
        return new CardPayRequest(context, channel, order);
    }

    @Override
    protected String getPath() {
        return "/pay/card";
    }

    @Override
    protected Object buildResult(JSONObject data) {
        return new CardPayResult(data);
    }
}
