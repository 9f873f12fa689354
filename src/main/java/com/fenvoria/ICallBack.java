package com.fenvoria;

/**
 * Callback handed to IExtendAdapter calls.
 */
public interface ICallBack {
}
