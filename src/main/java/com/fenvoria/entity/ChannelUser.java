/*
 * Holds a user id and token; Connect.login reads both and sends them to the server's login check.
 */
package com.fenvoria.entity;

/**
 * The account signed in with the channel SDK.
 */
public class ChannelUser {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
