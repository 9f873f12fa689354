/*
 * Callback for a real-name result; H5Activity passes its three fields on to the page.
 */
package com.fenvoria;

import com.fenvoria.entity.RealNameVerifyInfo;

public interface RealNameVerifyNotifier {
    void onSuccess(RealNameVerifyInfo info);
}
