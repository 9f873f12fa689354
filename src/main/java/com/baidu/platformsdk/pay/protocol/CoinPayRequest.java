/*
 * Pay request for the "/pay/coin" path; the body comes unchanged from BasePayRequest and the
 * answer's data becomes a CoinPayResult.
 */
package com.baidu.platformsdk.pay.protocol;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.Order;

import org.json.JSONObject;

public class CoinPayRequest extends BasePayRequest {
    private CoinPayRequest(Context context, PayChannel<?> channel, Order order) {
        super(context, channel, order);
    }

    /**
     * Optional body parts (gameConfig, payInfo, params) are set on the returned object before it
     * is executed.
     */
    public static CoinPayRequest create(Context context, PayChannel<?> channel, Order order) {
        return new CoinPayRequest(context, channel, order);
    }

    @Override
    protected String getPath() {
        return "/pay/coin";
    }

    @Override
    protected Object buildResult(JSONObject data) {
        return new CoinPayResult(data);
    }
}
