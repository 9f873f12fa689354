/*
 * Pay outcome callback; Connect reports failures through the one registered in KunYouNotifier, on
 * the main thread.
 */
package com.fenvoria;

public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extParams);

    void onFailed(String cpOrderId, String msg, String detail);

    void onCancel(String cpOrderId, String msg);
}
