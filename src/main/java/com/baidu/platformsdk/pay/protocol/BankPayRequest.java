/*
 * Pay request for the "/pay/bank" path; the body comes unchanged from BasePayRequest and the
 * answer's data becomes a BankPayResult.
 */
package com.baidu.platformsdk.pay.protocol;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.Order;

import org.json.JSONObject;

public class BankPayRequest extends BasePayRequest {
    private BankPayRequest(Context context, PayChannel<?> channel, Order order) {
        super(context, channel, order);
    }

    /**
     * Optional body parts (gameConfig, payInfo, params) are set on the returned object before it
     * is executed.
     */
    public static BankPayRequest create(Context context, PayChannel<?> channel, Order order) {
        return new BankPayRequest(context, channel, order);
    }

    @Override
    protected String getPath() {
        return "/pay/bank";
    }

    @Override
    protected Object buildResult(JSONObject data) {
        return new BankPayResult(data);
    }
}
