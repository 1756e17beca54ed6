/*
 * Drives one Baidu Wallet payment. pay sends the order through this package's OnOrder with a
 * BaiduPayOrderCallback. startBaiduPay hands a pay parameter to BaiduPay.doPay with a
 * BaiduPayResultCallback, and handlePayResult turns the wallet's code into one PayChannelCallback
 * outcome. The fields are package-private so those helper classes can reach them.
 */
package com.fentenix.pay.channel.baidupay;

import android.app.Activity;

import com.baidu.android.pay.BaiduPay;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.pay.channel.PayChannelCallback;

/**
 * The Baidu Wallet channel: sends the order, hands its pay parameter to Baidu Wallet and reports
 * the wallet's answer to payCallback.
 */
public class BaiduPayHandler {
    static final String TAG = BaiduPayHandler.class.getSimpleName();

    Activity activity;
    OrderBean orderBean;
    PayChannelCallback payCallback;
    /**
     * Not set by the constructor. It must be filled before a success or failure reaches
     * handlePayResult, because both branches read the order id and view from it.
     */
    PayInfoBean payInfoBean;

    public BaiduPayHandler(Activity activity, OrderBean orderBean, PayChannelCallback payCallback) {
        this.activity = activity;
        this.orderBean = orderBean;
        this.payCallback = payCallback;
    }

    public void pay() {
        new OnOrder().order(activity, orderBean, new BaiduPayOrderCallback(this));
    }

    void startBaiduPay(String payParam) {
        BaiduPay.doPay(activity, payParam, new BaiduPayResultCallback(this));
    }

    void handlePayResult(int result, String desc) {
        // Three branches: success, cancel, and every other code treated as a failure.
        if (result == BaiduPay.RESULT_SUCCESS) {
            payCallback.onPaySuccess(payInfoBean.getOrderID(), payInfoBean.getView_Schema());
        } else if (result == BaiduPay.RESULT_CANCEL) {
            // A cancel reports -101 and no order id, so PayChannelCallback uses the id given to
            // updateOrderID.
            payCallback.onPayCancel(-101);
        } else {
            // The wallet's result code and description go to the caller unchanged as the failure
            // code and message.
            payCallback.onPayFail(payInfoBean.getOrderID(), result, desc, payInfoBean.getView_Schema());
        }
    }
}
