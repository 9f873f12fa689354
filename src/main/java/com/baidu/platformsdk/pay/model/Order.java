/*
 * Mutable order; BasePayRequest reads orderId only when the body is built, so changes made until
 * then are sent.
 */
package com.baidu.platformsdk.pay.model;

/**
 * An order on the platform server and the game config it belongs to.
 */
public class Order {
    public String orderId;
    public GameConfig gameConfig;

    public Order(String orderId, GameConfig gameConfig) {
        this.orderId = orderId;
        this.gameConfig = gameConfig;
    }
}
