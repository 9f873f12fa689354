/*
 * A helper class with no instances; each newExecutor call builds its own executor, so only tasks
 * given to the same executor keep their order.
 */
package com.baidu.platformsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorUtils {
    private ExecutorUtils() {
    }

    /** A new executor that runs its tasks one at a time, in order. */
    public static ExecutorService newExecutor() {
        return Executors.newSingleThreadExecutor();
    }
}
