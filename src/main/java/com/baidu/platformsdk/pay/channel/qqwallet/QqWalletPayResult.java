/*
 * Wraps a QqWalletPayRequest answer's data; only its package can create one.
 */
package com.baidu.platformsdk.pay.channel.qqwallet;

import com.baidu.platformsdk.net.BaseResult;

import org.json.JSONObject;

public class QqWalletPayResult extends BaseResult {
    QqWalletPayResult(JSONObject data) {
        super(data);
    }
}
