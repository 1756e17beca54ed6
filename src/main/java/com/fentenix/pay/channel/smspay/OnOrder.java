/*
 * Sends the channel's order through OrderRequest.send. The caller's callback is wrapped in a
 * SmsOrderRequestCallback together with this object, the order and the context.
 */
package com.fentenix.pay.channel.smspay;

import android.content.Context;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.pay.channel.OrderRequest;

/**
 * Sends the channel's order to the gateway; the reply reaches callback as an OrderMsgResponse.
 */
final class OnOrder {
    static final String TAG = OnOrder.class.getSimpleName();

    void order(Context context, OrderBean orderBean, AbstractAsyncTask.Callback callback) {
        // Returns at once; the reply arrives later through the wrapper.
        OrderRequest.send(orderBean, new SmsOrderRequestCallback(this, orderBean, callback, context));
    }
}
