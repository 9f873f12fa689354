/*
 * Pay request for the "/pay/qqwallet" path; the body comes unchanged from BasePayRequest and the
 * answer's data becomes a QqWalletPayResult.
 */
package com.baidu.platformsdk.pay.channel.qqwallet;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.Order;
import com.baidu.platformsdk.pay.protocol.BasePayRequest;

import org.json.JSONObject;

public class QqWalletPayRequest extends BasePayRequest {
    private QqWalletPayRequest(Context context, PayChannel<?> channel, Order order) {
        super(context, channel, order);
    }

    public static QqWalletPayRequest create(Context context, PayChannel<?> channel, Order order) {
        // Optional body parts (gameConfig, payInfo, params) are set on the returned object before
        // it is executed.
        return new QqWalletPayRequest(context, channel, order);
    }

    @Override
    protected String getPath() {
        return "/pay/qqwallet";
    }

    @Override
    protected Object buildResult(JSONObject data) {
        return new QqWalletPayResult(data);
    }
}
