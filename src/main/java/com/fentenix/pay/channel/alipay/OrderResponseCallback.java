/*
 * Handles the parsed order reply for AliPayHandler. It reports the return code through
 * ErrorReporter; on RetCode 0 it stores a new PayInfoBean in payHandler.payInfo and starts Alipay
 * with its pay parameters. Codes 6110 and 6111 go to onQueryPrev with the order's pay channel, and
 * any other code goes to onOrderFail. Every path except a started payment calls OnorderSuccess
 * first, so the ordering stage is closed before the outcome callback.
 */
package com.fentenix.pay.channel.alipay;

import android.util.Log;
import android.text.TextUtils;

import com.fentenix.device.ErrorReporter;
import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;

import java.util.HashMap;

final class OrderResponseCallback
  implements AbstractAsyncTask.Callback {
	private AliPayHandler payHandler;

	OrderResponseCallback(AliPayHandler aliPayHandler)
	{
		payHandler = aliPayHandler;
	}

	@Override
	public final void onCallback(Object o) {
		OrderMsgResponse resp = (OrderMsgResponse) o;
		Log.i(
		        payHandler.TAG, "------------------resp :"
		                + resp.getRetCode());
		Log.i(payHandler.TAG, "------------------Msg  :"
		        + resp.getErrorMsg());
		Log.i(payHandler.TAG, "------------------PayChannel:"
		        + resp.getPayChannel_child());

		HashMap<String, String> para = new HashMap<String, String>();
		para.put("code", "" + resp.getRetCode());
		if (TextUtils.isEmpty(payHandler.orderBean.getFeeID()))
		{
			para.put("PayType", "recharge");
		}
		else
		{
			para.put("PayType", "pay");
		}
		ErrorReporter.report("alipay_interface", para);

		if (resp.getRetCode() == 0) {
			// payInfo is replaced before startAliPay because AliPayResultHandler later reads the
			// order ID and the view from it.
			payHandler.payInfo = new PayInfoBean();
			payHandler.payInfo.setOrderID(resp.getOrderID());

			if (resp.getPayChannel_child() != null) {
				payHandler.payInfo.setPayChannel_child(resp.getPayChannel_child());
			}
			payHandler.payInfo.setPayParam(resp.getPayParam());
			payHandler.payInfo.setPayChannel(payHandler.orderBean.getPayChannel().PayType);
			payHandler.payInfo.setPayInfo(resp.getPayInfo());
			if (resp.getView_Schema() != null) {
				payHandler.payInfo.setView_Schema(resp.getView_Schema());
			}
			Log.d(payHandler.TAG, resp.getPayParam());
			if (!TextUtils.isEmpty(resp.getPayParam())) {
				payHandler.startAliPay(
				        payHandler.payInfo.getPayParam());
			}
			else
			{
				// RetCode 0 without pay parameters is treated as a failure with code 600, and the
				// user is asked to choose another payment method.
				payHandler.payCallback.OnorderSuccess();
				payHandler.payCallback.onOrderFail(payHandler.payInfo.getOrderID(), 600,
				        "支付通道维护中，请使用其他方式支付");
			}
		} else if ((resp.getRetCode() == 6111)
		        || (resp.getRetCode() == 6110)) {
			this.payHandler.payCallback.OnorderSuccess();
			this.payHandler.payCallback.onQueryPrev(
			        resp.getOrderID(),
			        this.payHandler.orderBean.getPayChannel(),
			        resp.getRetCode(),
			        resp.getErrorMsg());
		} else {
			// An absent order ID is passed on as an empty string rather than null.
			String orderID = "";
			if (!TextUtils.isEmpty(resp.getOrderID()))
				orderID = resp.getOrderID();
			payHandler.payCallback.OnorderSuccess();
			payHandler.payCallback
			        .onOrderFail(orderID,
			                resp.getRetCode(),
			                resp.getErrorMsg(),
			                resp.getPayInfo(),
			                resp.getView_Schema());
		}
	}
}
