/*
 * Forwards the payment SDK's result code and description to the handler's handlePayResult, then
 * calls OnorderSuccess on its pay callback. isHideLoadingDialog answers true to the SDK.
 */
package com.fentenix.pay.channel.baidupay;

import android.util.Log;

import com.baidu.android.pay.PayCallBack;

/**
 * 处理下单后支付结果回调
 */
final class BaiduPayResultCallback implements PayCallBack {
    private BaiduPayHandler handler;

    BaiduPayResultCallback(BaiduPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onPayResult(int result, String desc) {
        Log.d(BaiduPayHandler.TAG, "rsult=" + result + "#desc=" + desc);
        handler.handlePayResult(result, desc);
        handler.payCallback.OnorderSuccess();
    }

    @Override
    public boolean isHideLoadingDialog() {
        return true;
    }

}
