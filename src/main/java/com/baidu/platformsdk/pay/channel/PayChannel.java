/*
 * Holds only the id that BasePayRequest sends as "channelId".
 */
package com.baidu.platformsdk.pay.channel;

/**
 * A pay channel, known by its id; T is the result type of its payments.
 */
public class PayChannel<T> {
    public final String id;

    public PayChannel(String id) {
        this.id = id;
    }
}
