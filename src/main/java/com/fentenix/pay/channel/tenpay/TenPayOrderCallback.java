/*
 * Handles the decoded order reply for the TenPay channel. It logs the reply, reports a
 * "tenpay_interface" event, and then branches on the return code. Code 0 builds a PayInfoBean on
 * the shared handler; if a pay parameter is present and the sub-channel is 9, it hands control to
 * TenPayPluginHandler. Codes 6110 and 6111 route to onQueryPrev, and every other code reports
 * failure with the reply's order ID and view schema.
 */
package com.fentenix.pay.channel.tenpay;

import android.util.Log;
import android.text.TextUtils;

import com.fentenix.device.ErrorReporter;
import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.pay.channel.tenpay.plugin.TenPayPluginHandler;

import java.util.HashMap;

final class TenPayOrderCallback implements AbstractAsyncTask.Callback {
	/**
	 * Shared with the owning handler; its orderBean, callback, activity and listener fields are
	 * dereferenced here, so they must be set before the reply arrives.
	 */
	private TenPayHandler handler;

	TenPayOrderCallback(TenPayHandler tHandler) {
		this.handler = tHandler;
	}

	@Override
	public void onCallback(Object result) {
		OrderMsgResponse resp = (OrderMsgResponse) result;
		Log.i(TenPayHandler.TAG, "------------------resp :" + resp.getRetCode());
		Log.i(TenPayHandler.TAG, "------------------Msg  :" + resp.getErrorMsg());
		Log.i(TenPayHandler.TAG,
				"------------------PayChannel_child  :" + resp.getPayChannel_child());

		// 统计接口
		HashMap<String, String> interfaceMap = new HashMap<String, String>();
		interfaceMap.put("code", resp.getRetCode() + "");
		// An empty fee ID marks the order as a recharge rather than a purchase, which splits the
		// two in the event.
		if (TextUtils.isEmpty(handler.orderBean.getFeeID())) {
			interfaceMap.put("PayType", "recharge");
		} else {
			interfaceMap.put("PayType", "pay");
		}
		ErrorReporter.onEvent("tenpay_interface", interfaceMap);
		// Signalled for every reply before the code is checked, so the caller sees it even when
		// the order then fails.
		handler.callback.OnorderSuccess();
		if (resp.getRetCode() == 0) {
			// 下单成功
			handler.payInfo = new PayInfoBean();
			if (resp.getPayChannel_child() != null) {
				handler.payInfo.setPayChannel_child(resp.getPayChannel_child());
			}
			handler.payInfo.setPayChannel(handler.orderBean.getPayChannel().PayType);
			handler.payInfo.setOrderID(resp.getOrderID());
			handler.payInfo.setPayInfo(resp.getPayInfo());
			handler.payInfo.setPayParam(resp.getPayParam());
			if (resp.view_Schema != null) {
				handler.payInfo.setView_Schema(resp.view_Schema);
			}

			handler.callback.update(0);
			// A success reply with no pay parameter cannot start the plugin. It ends as failure
			// code 600, after update(0) has already run.
			if (TextUtils.isEmpty(resp.getPayParam())) {
				handler.callback.onOrderFail(handler.payInfo.getOrderID(), 600,
						"支付通道维护中，请使用其他方式支付");
				return;
			}

			// Only sub-channel 9 has a handler here. For example, a reply with code 0, a non-empty
			// parameter and sub-channel 3 still ends in failure 600.
			if (resp.getPayChannel_child() == 9) {
				new TenPayPluginHandler().handler(handler.payInfo, handler.callback, handler.activity,
						handler.orderBean, handler.listener);
			} else {
				// 暂时不支持其他通道
				handler.callback.onOrderFail(handler.payInfo.getOrderID(), 600,
						"支付通道维护中，请使用其他方式支付");
			}
		} else if (resp.getRetCode() == 6111 || resp.getRetCode() == 6110) {
			handler.callback.onQueryPrev(resp.getOrderID(), handler.orderBean.getPayChannel(),
					resp.getRetCode(), resp.getErrorMsg());
		} else {
			// Falls back to an empty ID so that onOrderFail never receives a null order ID from
			// this branch.
			String orderId = "";
			if (!TextUtils.isEmpty(resp.getOrderID())) {
				orderId = resp.getOrderID();
			}
			handler.callback.onOrderFail(orderId, resp.getRetCode(), resp.getErrorMsg(),
					resp.getPayInfo(), resp.view_Schema);
		}

	}

}
