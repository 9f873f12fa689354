/*
 * H5Activity asks its channel factory, once in onCreate, for every adapter except the extend one.
 */
package com.fenvoria.sdkadapter;

/**
 * Gives the adapters of one channel SDK.
 */
public interface IAdapterFactory {
    ISdkAdapter adapterSdk();

    IActivityAdapter adapterActivity();

    IUserAdapter adapterUser();

    IPayAdapter adapterPay();

    IExtendAdapter adapterExtend();
}
