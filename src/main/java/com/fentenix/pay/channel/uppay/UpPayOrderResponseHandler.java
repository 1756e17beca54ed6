/*
 * Turns the JSON reply of a UnionPay order request into an OrderMsgResponse for the order
 * callback. Both the normal and error paths decode the JSON as OrderRsp and copy order info, view
 * schema and header fields. The pay info is always taken from the local OrderBean. If decoding
 * returns null, a response with code 1001 and the localized pay-failure text replaces it, so the
 * callback can still finish the activity.
 */
package com.fentenix.pay.channel.uppay;

import android.content.Context;
import android.util.Log;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.interfaces.network.protocol.response.OrderRsp;
import com.fentenix.task.JsonTaskCallback;

import org.json.JSONObject;

final class UpPayOrderResponseHandler implements JsonTaskCallback {
	/**
	 * Read on every decoded reply to supply PayInfo, so it must be non-null by then.
	 */
	private OrderBean orderBean = null;
	private AbstractAsyncTask.Callback callback;
	/**
	 * Needed only for the failure string used when the JSON does not decode.
	 */
	private Context context;

	UpPayOrderResponseHandler(OnOrder order, OrderBean orderBean,
			AbstractAsyncTask.Callback orderCallback, Context context) {
		this.orderBean = orderBean;
		this.callback = orderCallback;
		this.context = context;

	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExeute(JSONObject json) {
		OrderRsp orderrsp = Response.decodeJson(OrderRsp.class, json);
		if (orderrsp != null) {
			OrderMsgResponse resp = new OrderMsgResponse();
			// Missing order info leaves the ID and pay parameter unset. With code 0, the callback
			// then reports failure 600 instead of starting payment.
			if (orderrsp.getOrderInfo() != null) {
				resp.OrderID = orderrsp.getOrderInfo().OrderID;
				resp.PayChannel_child = orderrsp.getOrderInfo().payChannel;
				resp.PayParam = orderrsp.getOrderInfo().PayParam;
			}
			if (orderrsp.getView() != null) {
				resp.view_Schema = orderrsp.getView();
			}
			// The header is read unchecked, so any decoded OrderRsp must include one.
			resp.RetCode = orderrsp.getmHeader().RetCode;
			resp.ErrorMsg = orderrsp.getmHeader().ErrMsg;
			resp.PayInfo = orderBean.getPayInfo();
			if (callback != null) {
				callback.onCallback(resp);
			}
		} else {
			Log.e(OnOrder.TAG, "订单请求响应为空或者CmdID不对!!!");
			OrderMsgResponse resp = new OrderMsgResponse();
			Log.e(OnOrder.TAG, "消息格式错误.json=[" + json.toString() + "]非下单协议");
			// Because 1001 is none of 0, 6110 or 6111, UpPayOrderCallback reports it through
			// onOrderFail and closes the activity.
			resp.RetCode = 1001;
			resp.ErrorMsg = context.getString(com.dorbetor.haloplay.R.string.ipay_common_pay_fail);
			if (callback != null) {
				callback.onCallback(resp);
			}
		}
	}

	@Override
	public void onError(JSONObject json) {
		Log.e(OnOrder.TAG, "订单请求响应onError回调!!!");
		OrderRsp orderrsp = Response.decodeJson(OrderRsp.class, json);
		if (orderrsp == null) {
			// An unreadable reply takes onPostExeute's 1001 branch.
			onPostExeute(json);
			return;
		}
		OrderMsgResponse resp = new OrderMsgResponse();
		if (orderrsp.getOrderInfo() != null) {
			resp.OrderID = orderrsp.getOrderInfo().OrderID;
			resp.PayChannel_child = orderrsp.getOrderInfo().payChannel;
			resp.PayParam = orderrsp.getOrderInfo().PayParam;
		}
		if (orderrsp.getView() != null) {
			resp.view_Schema = orderrsp.getView();
		}
		resp.RetCode = orderrsp.getmHeader().RetCode;
		resp.ErrorMsg = orderrsp.getmHeader().ErrMsg;
		resp.PayInfo = orderBean.getPayInfo();
		// Only the error path logs the server's message before passing it on.
		Log.e(OnOrder.TAG, resp.ErrorMsg);
		if (callback != null) {
			callback.onCallback(resp);
		}
	}

	@Override
	public void dismissPD() {
	}
}
