/*
 * Pay request for the "/pay/wallet" path; the body comes unchanged from BasePayRequest and the
 * answer's data becomes a WalletPayResult.
 */
package com.baidu.platformsdk.pay.protocol;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.Order;

import org.json.JSONObject;

public class WalletPayRequest extends BasePayRequest {
    private WalletPayRequest(Context context, PayChannel<?> channel, Order order) {
        super(context, channel, order);
    }

    /**
     * Optional body parts (gameConfig, payInfo, params) are set on the returned object before it
     * is executed.
     */
    public static WalletPayRequest create(Context context, PayChannel<?> channel, Order order) {
        return new WalletPayRequest(context, channel, order);
    }

    @Override
    protected String getPath() {
        return "/pay/wallet";
    }

    @Override
    protected Object buildResult(JSONObject data) {
        return new WalletPayResult(data);
    }
}
