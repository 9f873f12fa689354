/*
 * The page's bridge reaches login, setRole and realNameVerify on the UI thread; getChannelUser
 * returns the id and token type that Connect.login sends on.
 */
package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RoleInfo;

public interface IUserAdapter {
    void login(Activity activity);

    ChannelUser getChannelUser(Activity activity);

    void setRole(Activity activity, RoleInfo roleInfo, boolean isNew);

    void realNameVerify(Activity activity);

    void gameStart(Activity activity);

    void logout(Activity activity);
}
