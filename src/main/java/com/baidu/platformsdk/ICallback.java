/*
 * Single-method contract through which every request reports its answer code, message and data.
 */
package com.baidu.platformsdk;

/**
 * Result of a platform call: its code (0 success), its message and its data.
 */
public interface ICallback<T> {
    void onCallback(int code, String msg, T data);
}
