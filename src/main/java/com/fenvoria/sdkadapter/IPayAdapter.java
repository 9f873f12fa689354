/*
 * Connect.pay calls pay on the main thread with the server's order id, passing the order's goods
 * id as the product id.
 */
package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;

public interface IPayAdapter {
    void pay(Activity activity, String sdkOrderId, String sdkProductId, OrderInfo orderInfo, RoleInfo roleInfo);

    String getPayParams();

    void charge(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo);
}
