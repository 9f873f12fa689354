// Stand-in for the device-identifier (OAID) SDK's helper: outside code, not the real SDK.
// It answers at once on the caller's thread with the supplier a test set (none by default).
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    private static volatile IdSupplier supplier;

    /** Test hook: the supplier handed to the next InitSdk calls; null (the default) means none. */
    public static void setSupplier(IdSupplier idSupplier) {
        supplier = idSupplier;
    }

    /** Always returns 0; callers ignore it. */
    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        IdSupplier current = supplier;
        listener.OnSupport(current != null && current.isSupported(), current);
        // The real SDK's return value can report a failure, but this stub never does.
        return 0;
    }
}
