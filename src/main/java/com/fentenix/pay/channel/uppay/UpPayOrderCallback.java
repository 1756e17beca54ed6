/*
 * Handles the decoded order reply for the UnionPay channel inside UpPayResultActivity. It pushes
 * any order ID to the static UpPayHandler.mCallback and reports a "cupay_interface" event. On code
 * 0 with a pay parameter, it stores a PayInfoBean on the activity and starts the payment. Every
 * other outcome reports through mCallback and then finishes the activity.
 */
package com.fentenix.pay.channel.uppay;

import android.util.Log;
import android.text.TextUtils;

import com.fentenix.device.ErrorReporter;
import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;

import java.util.HashMap;

final class UpPayOrderCallback implements AbstractAsyncTask.Callback {
	private UpPayResultActivity activity;

	UpPayOrderCallback(UpPayResultActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onCallback(Object result) {
		OrderMsgResponse resp = (OrderMsgResponse) result;
		Log.i(UpPayResultActivity.TAG, " -------------order id : " + resp.OrderID);
		Log.i(UpPayResultActivity.TAG, "++++++++++++++code :" + resp.getRetCode());
		Log.i(UpPayResultActivity.TAG,
				"++++++++++++++PayParam :" + resp.getPayParam());
		// Stays empty when the reply carries no order ID, and only a non-empty ID is passed to
		// updateOrderID.
		String orderId = "";
		if (!TextUtils.isEmpty(resp.getOrderID())) {
			orderId = resp.getOrderID();
			UpPayHandler.mCallback.updateOrderID(orderId);
		}
		// 统计接口
		HashMap<String, String> interfaceMap = new HashMap<String, String>();
		interfaceMap.put("code", resp.getRetCode() + "");
		if (TextUtils.isEmpty(activity.orderBean.getFeeID())) {
			interfaceMap.put("PayType", "充值");
		} else {
			interfaceMap.put("PayType", "支付");
		}
		ErrorReporter.onEvent("cupay_interface", interfaceMap);

		// Sent for every reply, before the return code is checked.
		UpPayHandler.mCallback.OnorderSuccess();
		if (resp.getRetCode() == 0) {
			// 下单成功
			activity.payInfo = new PayInfoBean();
			activity.payInfo.setOrderID(resp.getOrderID());
			activity.payInfo.setPayParam(resp.getPayParam());
			if (!TextUtils.isEmpty(resp.getPayParam())) {
				// Only this path leaves the activity open, because the payment continues from it.
				activity.startUpPay();
			} else {
				UpPayHandler.mCallback.onOrderFail(orderId, 600, "支付通道维护中，请使用其他方式支付");
				activity.finish();
			}
		} else if (resp.getRetCode() == 6111 || resp.getRetCode() == 6110) {
			// Codes 6110 and 6111 hand the order ID, channel, code and message to onQueryPrev
			// instead of failing.
			UpPayHandler.mCallback.onQueryPrev(resp.getOrderID(),
					activity.orderBean.getPayChannel(), resp.getRetCode(),
					resp.getErrorMsg());
			activity.finish();
		} else {
			UpPayHandler.mCallback.onOrderFail(orderId, resp.getRetCode(),
					resp.getErrorMsg(), resp.getPayInfo(), resp.view_Schema);
			activity.finish();
		}
	}

}
