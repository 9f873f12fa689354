// Stand-in for the device-identifier (OAID) SDK's supplier: outside code, not the real SDK.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
