/*
 * Immutable uid; fromSession copies the uid from a Session and throws on a null session.
 */
package com.baidu.platformsdk.pay.model;

import com.baidu.platformsdk.manager.model.Session;

/**
 * The paying user.
 */
public class PayUser {
    public final String uid;

    public PayUser(String uid) {
        this.uid = uid;
    }

    public static PayUser fromSession(Session session) {
        return new PayUser(session.uid);
    }
}
