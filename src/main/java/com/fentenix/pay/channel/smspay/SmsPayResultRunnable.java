/*
 * Runs on the UI thread to act on an SMS payment error code. It reports the code under an event
 * name chosen by PayType, then sorts it into cancel, pending, message-only or failure. Cancel
 * calls onPayCancel(-101), the pending and message groups show text and call update(1), and any
 * unlisted code goes to onPayFail as an int. A null or empty error code does nothing, not even a
 * report.
 */
package com.fentenix.pay.channel.smspay;

import android.text.TextUtils;

import com.fentenix.device.ErrorReporter;

import java.util.HashMap;

final class SmsPayResultRunnable implements Runnable {
    private SmsPayResultCallback callback;
    private String errorCode;
    private String errorMsg;
    /**
     * Holds the cpCode from the SDK result, which stands as the order ID in onPayFail.
     */
    private String orderId;

    SmsPayResultRunnable(SmsPayResultCallback smsPayResultCallback, String errorCode, String errorMsg, String orderId) {
        this.callback = smsPayResultCallback;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(errorCode)) {
            HashMap<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("code", "" + errorCode);
            if (TextUtils.isEmpty(callback.handler.orderBean.getFeeID())) {
                eventParams.put("PayType", "recharge");
            } else {
                eventParams.put("PayType", "pay");
            }
            // PayType 30, 31 and 32 each have their own event name; other types skip the report
            // but are still sorted below.
            if (callback.handler.orderBean.getPayChannel().PayType == 30) {
                ErrorReporter.report("10086sms_return_code", eventParams);
            } else if (callback.handler.orderBean.getPayChannel().PayType == 31) {
                ErrorReporter.report("10010sms_return_code", eventParams);
            } else if (callback.handler.orderBean.getPayChannel().PayType == 32) {
                ErrorReporter.report("10000sms_return_code", eventParams);
            }
            if ("110009".equals(errorCode)) {// 取消支付
                callback.handler.showMessage("取消支付");
                callback.handler.payCallback.onPayCancel(-101);
            } else if ("110001".equals(errorCode)
                    || "110002".equals(errorCode) || "110007".equals(errorCode)
                    || "119996".equals(errorCode)
                    || "119996".equals(errorCode)) {
                // Pending codes show the SDK's message through showPendingMessage rather than
                // showMessage.
                callback.handler.showPendingMessage(errorMsg);
                callback.handler.payCallback.update(1);
            } else if ("110000".equals(errorCode)
                    || "110005".equals(errorCode)
                    || "111000".equals(errorCode)
                    || "111001".equals(errorCode)
                    || "110017".equals(errorCode)
                    || "111009".equals(errorCode)
                    || "114000".equals(errorCode)
                    || "114003".equals(errorCode)
                    || "110005".equals(errorCode)) {
                callback.handler.showMessage(errorMsg);
                callback.handler.payCallback.update(1);
            } else {// 该错误码未被归类
                // Codes outside every list end here, e.g. "120000" becomes int 120000, passed with
                // the view schema of the current payInfoBean.
                callback.handler.payCallback.onPayFail(orderId, Integer.parseInt(errorCode), errorMsg, callback.handler.payInfoBean.getView_Schema());
            }
        }
    }
}
