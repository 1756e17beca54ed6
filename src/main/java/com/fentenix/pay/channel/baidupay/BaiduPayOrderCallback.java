package com.fentenix.pay.channel.baidupay;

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
final class BaiduPayOrderCallback implements AbstractAsyncTask.Callback {
    /**
     * Shared with the handler: its orderBean and payCallback are read, and its payInfoBean is
     * replaced on success.
     */
    private BaiduPayHandler handler;

    BaiduPayOrderCallback(BaiduPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCallback(Object o) {
        OrderMsgResponse resp = (OrderMsgResponse) o;
        Log.i(BaiduPayHandler.TAG, "------------------resp :" + resp.getRetCode());
        Log.i(BaiduPayHandler.TAG, "------------------Msg  :" + resp.getErrorMsg());
        Log.i(BaiduPayHandler.TAG, "------------------PayChannel:" + resp.getPayChannel_child());
        HashMap<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("code", "" + resp.getRetCode());
        // An empty or null FeeID tags the reported event as a recharge; otherwise it is tagged as
        // a pay.
        if (TextUtils.isEmpty(handler.orderBean.getFeeID())) {
            eventParams.put("PayType", "recharge");
        } else {
            eventParams.put("PayType", "pay");
        }
        ErrorReporter.report("baidupay_interface", eventParams);
        if (resp.getRetCode() == 0) {
            // 生成PayInfoBean 对象
            handler.payInfoBean = new PayInfoBean();
            handler.payInfoBean.setOrderID(resp.getOrderID());
            // A null sub-channel is skipped, so the new bean keeps its own default.
            if (resp.getPayChannel_child() != null) handler.payInfoBean.setPayChannel_child(resp.getPayChannel_child());
            handler.payInfoBean.setPayParam(resp.getPayParam());
            // The channel type comes from the original order, not from the reply.
            handler.payInfoBean.setPayChannel(handler.orderBean.getPayChannel().PayType);
            handler.payInfoBean.setPayInfo(resp.getPayInfo());
            if (resp.getView_Schema() != null) {
                handler.payInfoBean.setView_Schema(resp.getView_Schema());
            }
            // startBaiduPay gets the bean's copy of the same PayParam checked here. An empty one
            // cannot be paid, so the order fails locally with code 6708 and the server's order ID.
            if (!TextUtils.isEmpty(resp.getPayParam())) {
                handler.startBaiduPay(handler.payInfoBean.getPayParam());
            } else {// 回调无法继续扣费
                handler.payCallback.OnorderSuccess();
                handler.payCallback.onOrderFail(handler.payInfoBean.getOrderID(), 6708, "支付通道维护中，请使用其他方式支付");
            }
        } else if (resp.getRetCode() == 6111 || resp.getRetCode() == 6110) {
            // 6110 and 6111 do not fail the order; they hand the order ID, original channel and
            // server code to onQueryPrev.
            handler.payCallback.OnorderSuccess();
            handler.payCallback.onQueryPrev(resp.getOrderID(), handler.orderBean.getPayChannel(),
                    resp.getRetCode(), resp.getErrorMsg());
        } else {// 下单失败
            // Passed on as received, so it may be null or empty.
            String orderId = resp.getOrderID();
            handler.payCallback.OnorderSuccess();
            handler.payCallback.onOrderFail(orderId, resp.getRetCode(), resp.getErrorMsg(), resp.getPayInfo(), resp.getView_Schema());
        }
    }
}
