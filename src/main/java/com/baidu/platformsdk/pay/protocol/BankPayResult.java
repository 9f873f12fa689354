/*
 * Wraps a BankPayRequest answer's data; only its package can create one.
 */
package com.baidu.platformsdk.pay.protocol;

import com.baidu.platformsdk.net.BaseResult;

import org.json.JSONObject;

public class BankPayResult extends BaseResult {
    BankPayResult(JSONObject data) {
        super(data);
    }
}
