/*
 * Login outcome callback; Connect calls onSuccess or onFailed on the main thread.
 */
package com.fenvoria;

import com.fenvoria.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String msg, String code);
}
