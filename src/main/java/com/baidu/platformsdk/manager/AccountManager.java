/*
 * Process-wide holder of the current Session, reached through Holder.INSTANCE; reads and writes go
 * straight to one volatile field.
 */
package com.baidu.platformsdk.manager;

import com.baidu.platformsdk.manager.model.Session;

/**
 * Keeps the session of the signed-in account; null while no one is signed in.
 */
public class AccountManager {
    private volatile Session session;

    public static final class Holder {
        public static final AccountManager INSTANCE = new AccountManager();
    }

    private AccountManager() {
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public String getUserToken() {
        // Reads the field once, so a concurrent setSession(null) cannot clear it between the null
        // check and the token read.
        Session current = session;
        return current == null ? null : current.token;
    }
}
