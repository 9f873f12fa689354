/*
 * Immutable app id that pay and order-info bodies send as config.appId.
 */
package com.baidu.platformsdk.pay.model;

/**
 * The game's config on the platform: its app id.
 */
public class GameConfig {
    public final long appId;

    public GameConfig(long appId) {
        this.appId = appId;
    }
}
