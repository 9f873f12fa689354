// Stand-in for the device-identifier (OAID) SDK's listener: outside code, not the real SDK.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
