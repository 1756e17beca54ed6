/*
 * Turns the server's JSON reply to an order request into an OrderMsgResponse and hands it to the
 * stored AbstractAsyncTask.Callback. onPostExeute decodes the reply as OrderRsp. A decodable reply
 * has its order info, view schema and header code and message copied over. An undecodable one
 * becomes a local failure with code 1001 and a string resource as its message. onError does the
 * same copy for error replies and falls back to onPostExeute when decoding fails, so either path
 * makes at most one onCallback call, and only when a callback is set.
 */
package com.fentenix.pay.channel.baidupay;

import android.content.Context;
import android.util.Log;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.interfaces.network.protocol.response.OrderRsp;

import com.fentenix.task.JsonTaskCallback;

import org.json.JSONObject;

class BaiduOrderRequestCallback implements JsonTaskCallback {
    /**
     * Read only in the undecodable branch, to resolve the localized failure text.
     */
    private Context context;
    /**
     * Supplies the PayInfo copied into every OrderMsgResponse built here, whatever the reply held.
     */
    private OrderBean orderBean;
    /**
     * May be null; each delivery checks it first, so a null callback drops the result without
     * error.
     */
    private AbstractAsyncTask.Callback callback;

    BaiduOrderRequestCallback(OnOrder onOrder, OrderBean orderBean, AbstractAsyncTask.Callback callback, Context context) {
        this.orderBean = orderBean;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExeute(JSONObject json) {
        OrderRsp orderRsp = Response.decodeJson(OrderRsp.class, json);
        if (orderRsp != null) {
            OrderMsgResponse orderMsg = new OrderMsgResponse();
            // Without order info, OrderID, PayChannel_child and PayParam keep their defaults, yet
            // the header code and message are still copied below.
            if (orderRsp.getOrderInfo() != null) {
                orderMsg.OrderID = orderRsp.getOrderInfo().OrderID;
                orderMsg.PayChannel_child = orderRsp.getOrderInfo().payChannel;
                orderMsg.PayParam = orderRsp.getOrderInfo().PayParam;
            }
            if (orderRsp.getView() != null) {
                orderMsg.view_Schema = orderRsp.getView();
            }
            // The receiver decides success or failure from RetCode, so the server's code and
            // message pass through unchanged.
            orderMsg.RetCode = orderRsp.getmHeader().RetCode;
            orderMsg.ErrorMsg = orderRsp.getmHeader().ErrMsg;
            orderMsg.PayInfo = orderBean.getPayInfo();
            if (callback != null) {
                callback.onCallback(orderMsg);
            }
        } else {
            Log.e(OnOrder.TAG, "订单请求响应为空或者CmdID不对!!!");
            OrderMsgResponse orderMsg = new OrderMsgResponse();
            Log.e(OnOrder.TAG, "消息格式错误.json=[" + json.toString() + "]非下单协议");
            // 1001 marks a reply that could not be read as an order response at all, rather than a
            // code the server sent.
            orderMsg.RetCode = 1001;
            orderMsg.ErrorMsg = context.getString(com.dorbetor.haloplay.R.string.ipay_common_pay_fail);
            orderMsg.PayInfo = orderBean.getPayInfo();
            if (callback != null) {
                callback.onCallback(orderMsg);
            }
        }
    }

    @Override
    public void dismissPD() {
    }

    @Override
    public void onError(JSONObject json) {
        Log.e(OnOrder.TAG, "订单请求响应onError回调!!!");
        // An error reply can still decode to a full OrderRsp, and then its own code and message
        // are delivered instead of the generic 1001 failure.
        OrderRsp orderRsp = Response.decodeJson(OrderRsp.class, json);
        if (orderRsp == null) {
            // An unreadable reply takes onPostExeute's 1001 branch.
            onPostExeute(json);
            return;
        }
        OrderMsgResponse orderMsg = new OrderMsgResponse();
        if (orderRsp.getOrderInfo() != null) {
            orderMsg.OrderID = orderRsp.getOrderInfo().OrderID;
            orderMsg.PayChannel_child = orderRsp.getOrderInfo().payChannel;
            orderMsg.PayParam = orderRsp.getOrderInfo().PayParam;
        }
        if (orderRsp.getView() != null) {
            orderMsg.view_Schema = orderRsp.getView();
        }
        orderMsg.RetCode = orderRsp.getmHeader().RetCode;
        orderMsg.ErrorMsg = orderRsp.getmHeader().ErrMsg;
        orderMsg.PayInfo = orderBean.getPayInfo();
        Log.e(OnOrder.TAG, orderMsg.ErrorMsg);
        if (callback != null) {
            callback.onCallback(orderMsg);
        }
    }
}
