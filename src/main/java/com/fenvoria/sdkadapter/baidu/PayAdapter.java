/*
 * Turns a game order into a Baidu PayOrderInfo, starts a Baidu payment and maps the result code
 * onto the pay notifier. buildOrderInfo copies the goods name, amount and passthrough params, and
 * reads the Baidu login uid at the moment pay is called. The notifier calls identify the order by
 * the game's cp order id. Success also carries the SDK order id and the ext params.
 */
package com.fenvoria.sdkadapter.baidu;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.fenvoria.KunYouNotifier;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.IPayAdapter;

/**
 * IPayAdapter的baiduSDK实现类
 */
class PayAdapter implements IPayAdapter {

    public PayAdapter(){

    }


    @Override
    public void pay(final Activity activity, final String sdkOrderId, String sdkProductId, final OrderInfo orderInfo, RoleInfo roleInfo) {
        PayOrderInfo payOrderInfo = buildOrderInfo(sdkOrderId,orderInfo,roleInfo);
        if(payOrderInfo  == null){
            return;
        }

        BDGameSDK.pay(activity, payOrderInfo, null, new IResponse<PayOrderInfo>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                String logMsg;

                // Result mapping: 0 is success, -30 is cancel, and -31 fails with the SDK
                // description appended. -32 and any other code fail with the "order submitted,
                // result unknown" message. In every failure call the same message fills both text
                // arguments.
                switch (resultCode) {
                    case 0:
                        logMsg = "支付成功:" + resultDesc;
                        KunYouNotifier.getInstance().getPayNotifier().onSuccess(sdkOrderId,orderInfo.getCpOrderId(),orderInfo.getExtParams());

                        break;
                    case -31:
                        logMsg = "支付失败："+ resultDesc; //resultCode = -31 表示支付失败原因，见resultDesc
                        KunYouNotifier.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderId(), logMsg,logMsg);
                        break;
                    case  -30:
                        logMsg = "取消支付";
                        KunYouNotifier.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderId(),logMsg);
                        break;
                    case -32:
                        logMsg = "订单已经提交，支付结果未知";

                        KunYouNotifier.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderId(),logMsg,logMsg);
                        break;

                    default:
                        logMsg = "订单已经提交，支付结果未知";
                        KunYouNotifier.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderId(),logMsg,logMsg);

                }
                Log.i("PayAdapterbaidu", logMsg);

            }
        });
    }

    private PayOrderInfo buildOrderInfo(String sdkOrderId, OrderInfo orderInfo, RoleInfo roleInfo) {
        String sProductName = orderInfo.getGoodsName();
        // The amount must already be a whole number of cents: an amount of 600 becomes 600 cents.
        // An empty string falls back to "0", but a value such as "6.00" makes Long.parseLong throw
        // NumberFormatException.
        String sTotalFee = orderInfo.getAmount().toString();
        String extExInfo = orderInfo.getExtParams();
        String uid = BDGameSDK.getLoginUid();

        if (TextUtils.isEmpty(sTotalFee)) {
            sTotalFee = "0";
        }

        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(sdkOrderId);
        payOrderInfo.setProductName(sProductName); // 设置产品名
        payOrderInfo.setTotalPriceCent(Long.parseLong(sTotalFee));// 设置产品金额--以分为单位
        payOrderInfo.setRatio(1); // 设置兑换比例
        payOrderInfo.setExtInfo(extExInfo); // 设置透传参数

         payOrderInfo.setCpUid(uid);// 设置自己的账号系统中用户的ID,用以替代百度帐号的UID。

        return payOrderInfo;
    }



    /**
     * No pay parameters are provided and charge does nothing, so payment goes only through pay.
     */
    @Override
    public String getPayParams() {
        return null;
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
    }

}
