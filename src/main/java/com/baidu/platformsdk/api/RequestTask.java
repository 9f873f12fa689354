/*
 * Runnable that performs one request synchronously inside run, so the request and its callback
 * both run on whichever thread runs the task, such as one started by TaskLauncher.
 */
package com.baidu.platformsdk.api;

import android.content.Context;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.net.RequestExecutor;

/**
 * Runs one request with its callback on the thread that runs this task.
 */
public class RequestTask<T> implements Runnable {
    private final BaseRequest request;
    private final ICallback<T> callback;

    public RequestTask(Context context, BaseRequest request, ICallback<T> callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        RequestExecutor.getInstance().execute(request, callback);
    }
}
