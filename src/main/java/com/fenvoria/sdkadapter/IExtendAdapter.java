/*
 * Calls into channel features chosen by an integer function code; isFunctionSupported tests a code
 * before it is used.
 */
package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.ICallBack;

public interface IExtendAdapter {
    String callFunction(Activity activity, int nFuncCode);

    void callFunctionWithParams(Activity activity, int nFuncCode, Object... oParams);

    void callFunctionWithParamsCallBack(Activity activity, int nFuncCode, ICallBack oCallBack, Object... oParams);

    boolean isFunctionSupported(int nFuncCode);
}
