/*
 * Wraps a CoinPayRequest answer's data; only its package can create one.
 */
package com.baidu.platformsdk.pay.protocol;

import com.baidu.platformsdk.net.BaseResult;

import org.json.JSONObject;

public class CoinPayResult extends BaseResult {
    CoinPayResult(JSONObject data) {
        super(data);
    }
}
