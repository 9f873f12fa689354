/*
 * Posts each result to the main thread's Looper, so the wrapped callback always runs on the main
 * thread, after onCallback has returned, even when onCallback was itself called on the main
 * thread.
 */
package com.baidu.platformsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a result to the wrapped callback on the main thread; wrapping null gives a wrapper that
 * does nothing.
 */
public class CallbackWrapper<T> implements ICallback<T> {
    private final ICallback<T> callback;

    private CallbackWrapper(ICallback<T> callback) {
        this.callback = callback;
    }

    public static <T> CallbackWrapper<T> wrap(ICallback<T> callback) {
        return new CallbackWrapper<T>(callback);
    }

    @Override
    public void onCallback(final int code, final String msg, final T data) {
        if (callback == null) return;
        // A new Handler is made per call; code, msg and data are captured as finals, so the posted
        // runnable delivers the values of this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, msg, data);
            }
        });
    }
}
