/*
 * Converts the JSON reply of an order request into an OrderMsgResponse and hands it to the
 * AbstractAsyncTask.Callback given at construction. Both onError and onPostExeute decode the reply
 * as OrderRsp and copy the order ID, child pay channel, pay parameters, view, header return code
 * and header message, then add the PayInfo of the orderBean being ordered. A reply that cannot be
 * decoded becomes RetCode 1001 with a localized pay-failure message. The progress hooks do
 * nothing.
 */
package com.fentenix.pay.channel.alipay;

import android.content.Context;
import android.util.Log;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.interfaces.network.protocol.response.OrderRsp;
import com.fentenix.task.JsonTaskCallback;

import org.json.JSONObject;

final class OrderJsonCallback implements JsonTaskCallback {

	private OrderBean orderBean;
	private AbstractAsyncTask.Callback callback;
	private Context context;

	OrderJsonCallback(OnOrder onOrder, OrderBean orderBean,
	        AbstractAsyncTask.Callback callback, Context context) {
		this.orderBean = orderBean;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public final void dismissPD() {
	}

	@Override
	public final void onError(JSONObject json) {
		Log.e(OnOrder.TAG, "订单请求响应onError回调!!!");
		// onError builds the message exactly as onPostExeute does and also logs the header
		// message, so the receiver must judge the outcome from RetCode alone.
		OrderRsp orderRsp = Response.decodeJson(OrderRsp.class,
		        json);
		if (orderRsp == null) {
			// An unreadable reply takes onPostExeute's 1001 branch.
			onPostExeute(json);
			return;
		}
		OrderMsgResponse orderMsg = new OrderMsgResponse();
		if (orderRsp.getOrderInfo() != null) {
			orderMsg.OrderID = orderRsp.getOrderInfo().OrderID;
			orderMsg.PayChannel_child = orderRsp
			        .getOrderInfo().payChannel;
			orderMsg.PayParam = orderRsp.getOrderInfo().PayParam;
		}
		if (orderRsp.getView() != null) {
			orderMsg.view_Schema = orderRsp.getView();
		}
		orderMsg.RetCode = orderRsp.getmHeader().RetCode;
		orderMsg.ErrorMsg = orderRsp.getmHeader().ErrMsg;
		orderMsg.PayInfo = this.orderBean.getPayInfo();

		Log.e(OnOrder.TAG, orderMsg.ErrorMsg);
		if (this.callback != null)
			this.callback.onCallback(orderMsg);
	}

	@Override
	public final void onPostExeute(JSONObject json) {
		OrderRsp orderRsp = Response.decodeJson(OrderRsp.class,
		        json);
		if (orderRsp != null) {
			// Json Body 解析
			// & 订单请求正确
			OrderMsgResponse orderMsg = new OrderMsgResponse();

			if (orderRsp.getOrderInfo() != null) {
				orderMsg.OrderID = orderRsp.getOrderInfo().OrderID;
				orderMsg.PayChannel_child = orderRsp
				        .getOrderInfo().payChannel;
				orderMsg.PayParam = orderRsp.getOrderInfo().PayParam;
			}
			if (orderRsp.getView() != null) {
				orderMsg.view_Schema = orderRsp.getView();
			}
			orderMsg.RetCode = orderRsp.getmHeader().RetCode;
			orderMsg.ErrorMsg = orderRsp.getmHeader().ErrMsg;
			orderMsg.PayInfo = this.orderBean.getPayInfo();

			if (this.callback != null)
				this.callback.onCallback(orderMsg);
		} else {
			Log.e(OnOrder.TAG, "订单请求响应为空或者CmdID不对!!!");
			OrderMsgResponse orderMsg = new OrderMsgResponse();
			Log.e(OnOrder.TAG, "消息格式错误.json=[" + json.toString()
			        + "]非下单协议");
			// 1001 is the code the receiver sees for any reply that is not a readable order reply,
			// whether it arrived through onError or through onPostExeute.
			orderMsg.RetCode = 1001;
			orderMsg.ErrorMsg = this.context.getString(com.dorbetor.haloplay.R.string.ipay_common_pay_fail);

			if (this.callback != null) {
				this.callback.onCallback(orderMsg);
			}
		}
	}

	@Override
	public final void onPreExecute() {
	}
}
