/*
 * Immutable ratio that BasePayRequest sends as payInfo.ratio.
 */
package com.baidu.platformsdk.pay.model;

/**
 * What the pay-info answer gives: the ratio of game coins to one yuan.
 */
public class PayInfo {
    public final int ratio;

    public PayInfo(int ratio) {
        this.ratio = ratio;
    }
}
