/*
 * Each start call makes a new thread named "TaskLauncher", so starting twice runs the task twice,
 * concurrently.
 */
package com.baidu.platformsdk.api;

import android.content.Context;

/**
 * Runs a task on a new background thread.
 */
public class TaskLauncher {
    private final Runnable task;

    public TaskLauncher(Context context, Runnable task) {
        this.task = task;
    }

    public void start() {
        new Thread(task, "TaskLauncher").start();
    }
}
