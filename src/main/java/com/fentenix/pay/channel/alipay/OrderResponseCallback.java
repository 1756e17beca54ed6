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
	public final void onCallback(Object paramObject) {
		Log.i(
		        payHandler.TAG, "------------------resp :"
		                + ((OrderMsgResponse) paramObject).getRetCode());
		Log.i(payHandler.TAG, "------------------Msg  :"
		        + ((OrderMsgResponse) paramObject).getErrorMsg());
		Log.i(payHandler.TAG, "------------------PayChannel:"
		        + ((OrderMsgResponse) paramObject).getPayChannel_child());

		HashMap<String, String> para = new HashMap<String, String>();
		para.put("code", "" + ((OrderMsgResponse) paramObject).getRetCode());
		if (TextUtils.isEmpty(payHandler.orderBean.getFeeID()))
		{
			para.put("PayType", "recharge");
		}
		else
		{
			para.put("PayType", "pay");
		}
		ErrorReporter.report("alipay_interface", para);

		if (((OrderMsgResponse) paramObject).getRetCode() == 0) {
			payHandler.payInfo = new PayInfoBean();
			payHandler.payInfo.setOrderID(((OrderMsgResponse) paramObject)
			        .getOrderID());

			if (((OrderMsgResponse) paramObject).getPayChannel_child() != null) {
				payHandler.payInfo
				        .setPayChannel_child(((OrderMsgResponse) paramObject)
				                .getPayChannel_child());
			}
			payHandler.payInfo.setPayParam(((OrderMsgResponse) paramObject)
			        .getPayParam());
			payHandler.payInfo.setPayChannel(payHandler.orderBean.getPayChannel().PayType);
			payHandler.payInfo.setPayInfo(((OrderMsgResponse) paramObject)
			        .getPayInfo());
			if (((OrderMsgResponse) paramObject).getView_Schema() != null) {
				payHandler.payInfo.setView_Schema((((OrderMsgResponse) paramObject)
				        .getView_Schema()));
			}
			Log.d(payHandler.TAG, (((OrderMsgResponse) paramObject)
			        .getPayParam()));
			if (!TextUtils.isEmpty(((OrderMsgResponse) paramObject)
			        .getPayParam())) {
				payHandler.startAliPay(
				        payHandler.payInfo.getPayParam());
			}
			else
			{
				payHandler.payCallback.OnorderSuccess();
				payHandler.payCallback.onOrderFail(payHandler.payInfo.getOrderID(), 600,
				        "支付通道维护中，请使用其他方式支付");
			}
		} else if ((((OrderMsgResponse) paramObject).getRetCode() == 6111)
		        || (((OrderMsgResponse) paramObject).getRetCode() == 6110)) {
			this.payHandler.payCallback.OnorderSuccess();
			this.payHandler.payCallback.onQueryPrev(
			        ((OrderMsgResponse) paramObject).getOrderID(),
			        this.payHandler.orderBean.getPayChannel(),
			        ((OrderMsgResponse) paramObject).getRetCode(),
			        ((OrderMsgResponse) paramObject).getErrorMsg());
		} else {
			String orderID = "";
			if (!TextUtils.isEmpty(((OrderMsgResponse) paramObject)
			        .getOrderID()))
				orderID = ((OrderMsgResponse) paramObject).getOrderID();
			payHandler.payCallback.OnorderSuccess();
			payHandler.payCallback
			        .onOrderFail(orderID,
			                ((OrderMsgResponse) paramObject).getRetCode(),
			                ((OrderMsgResponse) paramObject).getErrorMsg(),
			                ((OrderMsgResponse) paramObject).getPayInfo(),
			                ((OrderMsgResponse) paramObject).getView_Schema());
		}
	}
}
