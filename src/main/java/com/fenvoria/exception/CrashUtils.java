/*
 * Logs a throwable's full stack trace at error level under the KYSDK tag.
 */
package com.fenvoria.exception;

import android.util.Log;

public class CrashUtils {
    public static void printThrowableInfo(Throwable throwable) {
        Log.e("KYSDK", Log.getStackTraceString(throwable));
    }
}
