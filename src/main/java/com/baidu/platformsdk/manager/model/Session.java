/*
 * Plain mutable record with no checks; AccountManager hands the same instance to every reader, so
 * changing a field changes it for all of them.
 */
package com.baidu.platformsdk.manager.model;

/**
 * The signed-in account: its uid, its access token and whether it is restricted.
 */
public class Session {
    public String uid;
    public String token;
    public boolean restricted;

    public Session(String uid, String token, boolean restricted) {
        this.uid = uid;
        this.token = token;
        this.restricted = restricted;
    }
}
