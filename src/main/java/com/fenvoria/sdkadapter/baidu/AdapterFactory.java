/*
 * Hands out the Baidu implementations of each adapter interface. The SDK, activity, pay and extend
 * adapters are new objects on every call. adapterUser returns the single UserAdapter, so its
 * ChannelUser is the same object that ActivityAdapter's listeners update.
 */
package com.fenvoria.sdkadapter.baidu;

import android.util.Log;

import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.sdkadapter.IExtendAdapter;
import com.fenvoria.sdkadapter.IPayAdapter;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.fenvoria.sdkadapter.IUserAdapter;

/**
 * IAdapterFactory的baidu接口的实现类
 */
public class AdapterFactory implements IAdapterFactory {
    public AdapterFactory() {
        Log.d("TEST AdapterFactory", "=> constructor");

    }

    @Override
    public ISdkAdapter adapterSdk() {
        return new SdkAdapter();

    }

    @Override
    public IActivityAdapter adapterActivity() {
        return new ActivityAdapter();

    }

    @Override
    public IUserAdapter adapterUser() {
        return UserAdapter.getInstance();
    }

    @Override
    public IPayAdapter adapterPay() {
        return new PayAdapter();
    }

    @Override
    public IExtendAdapter adapterExtend() {
        return new ExtendAdapter();
    }

}
