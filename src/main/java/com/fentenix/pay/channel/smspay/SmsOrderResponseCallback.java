/*
 * Handles the decoded order reply for the SMS channel. It reports the reply to ErrorReporter under
 * an event name chosen by the order's PayType, then acts on the shared SMSPayHandler by RetCode.
 * Code 0 builds handler.payInfoBean and starts the SMS payment when a pay parameter is present;
 * otherwise the order fails with code 600. Codes 6110 and 6111 go to onQueryPrev, and other codes
 * go to onOrderFail with a non-null order ID. Each path that does not start the payment calls
 * OnorderSuccess before its outcome callback.
 */
package com.fentenix.pay.channel.smspay;

import android.util.Log;
import android.text.TextUtils;

import com.fentenix.device.ErrorReporter;
import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;

import java.util.HashMap;

/**
 * 处理下单响应回调
 */
final class SmsOrderResponseCallback implements AbstractAsyncTask.Callback {
    /**
     * Shared with the handler: its orderBean and payCallback are read, and payInfoBean is replaced
     * when RetCode is 0.
     */
    private SMSPayHandler handler;

    SmsOrderResponseCallback(SMSPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCallback(Object o) {
        OrderMsgResponse resp = (OrderMsgResponse) o;
        Log.i(SMSPayHandler.TAG, "------------------resp :" + resp.getRetCode());
        Log.i(SMSPayHandler.TAG, "------------------Msg  :" + resp.getErrorMsg());
        Log.i(SMSPayHandler.TAG, "------------------getPayParam  :" + resp.getPayParam());
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("code", "" + resp.getRetCode());
        // An empty or null FeeID tags the event as a recharge, otherwise as a pay.
        if (TextUtils.isEmpty(handler.orderBean.getFeeID())) {
            eventParams.put("PayType", "recharge");
        } else {
            eventParams.put("PayType", "pay");
        }
        // Only PayType 30, 31 and 32 have an event name; any other type sends no report here.
        if (handler.orderBean.getPayChannel().PayType == 30) {
            ErrorReporter.report("10086sms_interface", eventParams);
        } else if (handler.orderBean.getPayChannel().PayType == 31) {
            ErrorReporter.report("10010sms_interface", eventParams);
        } else if (handler.orderBean.getPayChannel().PayType == 32) {
            ErrorReporter.report("10000sms_interface", eventParams);
        }
        if (resp.getRetCode() == 0) {
            Log.i(SMSPayHandler.TAG, "------------------PayChannel:" + resp.getPayChannel_child());
            // 生成PayInfoBean 对象
            handler.payInfoBean = new PayInfoBean();
            handler.payInfoBean.setOrderID(resp.getOrderID());
            // A null sub-channel is not copied, leaving the bean's default in place.
            if (resp.getPayChannel_child() != null) handler.payInfoBean.setPayChannel_child(resp.getPayChannel_child());
            handler.payInfoBean.setPayParam(resp.getPayParam());
            handler.payInfoBean.setPayChannel(handler.orderBean.getPayChannel().PayType);
            handler.payInfoBean.setPayInfo(resp.getPayInfo());
            if (resp.view_Schema != null) {
                handler.payInfoBean.setView_Schema(resp.view_Schema);
            }
            // An empty PayParam leaves nothing to send, so the order fails locally with code 600
            // and the server's order ID.
            if (!TextUtils.isEmpty(resp.getPayParam())) {
                handler.startSmsPay(handler.payInfoBean.getPayParam());
            } else {// 回调无法继续扣费
                handler.payCallback.OnorderSuccess();
                handler.payCallback.onOrderFail(handler.payInfoBean.getOrderID(), 600, "支付通道维护中，请使用其他方式支付");
            }
        } else if (resp.getRetCode() == 6111 || resp.getRetCode() == 6110) {
            // 6110 and 6111 are not treated as failures; the order ID, channel and server code go
            // to onQueryPrev.
            handler.payCallback.OnorderSuccess();
            handler.payCallback.onQueryPrev(resp.getOrderID(), handler.orderBean.getPayChannel(),
                    resp.getRetCode(), resp.getErrorMsg());
        } else {// 下单失败
            String orderId;
            // A null or empty server order ID becomes "", so onOrderFail never receives null here.
            if (!TextUtils.isEmpty(resp.getOrderID())) {
                orderId = resp.getOrderID();
            } else {
                orderId = "";
            }
            handler.payCallback.OnorderSuccess();
            handler.payCallback.onOrderFail(orderId, resp.getRetCode(), resp.getErrorMsg(), resp.getPayInfo(), resp.getView_Schema());
        }
    }
}
