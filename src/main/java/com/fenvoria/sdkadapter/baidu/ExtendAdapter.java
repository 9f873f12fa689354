/*
 * Baidu extension adapter that supports no extra functions. isFunctionSupported returns false for
 * every code, callFunction returns null, and both parameterised calls do nothing, so a callback
 * passed to them is never invoked.
 */
package com.fenvoria.sdkadapter.baidu;

import android.app.Activity;

import com.fenvoria.ICallBack;
import com.fenvoria.sdkadapter.IExtendAdapter;

/**
 * IExtendAdapter的baiduSDK实现类
 */
class ExtendAdapter implements IExtendAdapter {
    public ExtendAdapter(){
    }


    @Override
    public String callFunction(Activity activity, int nFuncCode) {
        return null;
    }

    @Override
    public void callFunctionWithParams(Activity activity, int nFuncCode, Object... oParams) {
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int nFuncCode, final ICallBack oCallBack, Object... oParams) {

    }

    @Override
    public boolean isFunctionSupported(int nFuncCode) {
        return false;
    }

}
