/*
 * Singleton view of the signed-in user that asks AccountManager on each call, so it reflects the
 * latest setSession and returns null while no one is signed in.
 */
package com.baidu.platformsdk.net;

import com.baidu.platformsdk.manager.AccountManager;
import com.baidu.platformsdk.manager.model.Session;

/**
 * The signed-in user, as kept by AccountManager.
 */
public final class LoginState {
    private static final LoginState INSTANCE = new LoginState();

    private LoginState() {
    }

    public static LoginState getInstance() {
        return INSTANCE;
    }

    public Session getCurrentUser() {
        return AccountManager.Holder.INSTANCE.getSession();
    }
}
