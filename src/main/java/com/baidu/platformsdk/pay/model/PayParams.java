/*
 * Immutable; BasePayRequest sends both fields as params, e.g. 600 gives "amount":600 beside the
 * product name.
 */
package com.baidu.platformsdk.pay.model;

/**
 * What is paid for: the amount in cents and the product's name.
 */
public class PayParams {
    public final long amount;
    public final String productName;

    public PayParams(long amount, String productName) {
        this.amount = amount;
        this.productName = productName;
    }
}
