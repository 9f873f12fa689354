/*
 * Wraps a PaymentRequest answer's data; only its package can create one.
 */
package com.baidu.platformsdk.pay.protocol;

import com.baidu.platformsdk.net.BaseResult;

import org.json.JSONObject;

public class PaymentResult extends BaseResult {
    PaymentResult(JSONObject data) {
        super(data);
    }
}
