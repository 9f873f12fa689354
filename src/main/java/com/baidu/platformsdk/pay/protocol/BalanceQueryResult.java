/*
 * Wraps a BalanceQueryRequest answer's data; only its package can create one.
 */
package com.baidu.platformsdk.pay.protocol;

import com.baidu.platformsdk.net.BaseResult;

import org.json.JSONObject;

public class BalanceQueryResult extends BaseResult {
    BalanceQueryResult(JSONObject data) {
        super(data);
    }
}
