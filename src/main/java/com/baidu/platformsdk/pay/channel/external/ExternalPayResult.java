/*
 * Wraps an ExternalPayRequest answer's data; only its package can create one.
 */
package com.baidu.platformsdk.pay.channel.external;

import com.baidu.platformsdk.net.BaseResult;

import org.json.JSONObject;

public class ExternalPayResult extends BaseResult {
    ExternalPayResult(JSONObject data) {
        super(data);
    }
}
