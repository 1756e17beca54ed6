/*
 * Receives the SMS SDK's result and splits it two ways. Success with no error code calls
 * OnorderSuccess and shows a result dialog with cpCode and the order's view schema. Any other
 * outcome is posted to the UI thread as an SmsPayResultRunnable.
 */
package com.fentenix.pay.channel.smspay;

import android.util.Log;
import android.text.TextUtils;

import com.fentenix.sms.callback.PayCallback;

/**
 * 根据返回码的不同进行相应处理
 */
final class SmsPayResultCallback implements PayCallback {
    /**
     * Package-private so that SmsPayResultRunnable can reach the handler through this callback.
     */
    final SMSPayHandler handler;

    SmsPayResultCallback(SMSPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void callbackHandler(boolean is_success, int result_code, String cpCode, String error_code, String error_msg) {
        Log.d(SMSPayHandler.TAG, "is_success :" + is_success);
        Log.d(SMSPayHandler.TAG, "error_code :" + error_code);
        Log.d(SMSPayHandler.TAG, "error_msg :" + error_msg);
        // is_success alone is not enough: a true flag with a non-empty error code still takes the
        // error path.
        if (TextUtils.isEmpty(error_code) && is_success) {// 接口层面成功并没有错误码
            handler.payCallback.OnorderSuccess();
            handler.showPayResultDialog("已下单,支付成功会收到扣费短信确认;2分钟后也可以向客服核实订单",
                    cpCode, handler.payInfoBean.getView_Schema(),
                    handler.activity);
        } else {// 接口错误码
            // Error handling runs on the UI thread because it shows messages; cpCode is passed on
            // as the order ID.
            handler.activity.runOnUiThread(new SmsPayResultRunnable(this, error_code, error_msg, cpCode));
        }
    }
}
