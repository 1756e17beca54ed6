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

	OrderJsonCallback(OnOrder paramOnOrder, OrderBean paramOrderBean,
	        AbstractAsyncTask.Callback paramCallback, Context paramContext) {
		this.orderBean = paramOrderBean;
		this.callback = paramCallback;
		this.context = paramContext;
	}

	@Override
	public final void dismissPD() {
	}

	@Override
	public final void onError(JSONObject paramJSONObject) {
		Log.e(OnOrder.TAG, "订单请求响应onError回调!!!");
		OrderRsp localOrderRsp = Response.decodeJson(OrderRsp.class,
		        paramJSONObject);
		if (localOrderRsp == null) {
			// An unreadable reply takes onPostExeute's 1001 branch.
			onPostExeute(paramJSONObject);
			return;
		}
		OrderMsgResponse localOrderMsgResponse = new OrderMsgResponse();
		if (localOrderRsp.getOrderInfo() != null) {
			localOrderMsgResponse.OrderID = localOrderRsp.getOrderInfo().OrderID;
			localOrderMsgResponse.PayChannel_child = localOrderRsp
			        .getOrderInfo().payChannel;
			localOrderMsgResponse.PayParam = localOrderRsp.getOrderInfo().PayParam;
		}
		if (localOrderRsp.getView() != null) {
			localOrderMsgResponse.view_Schema = localOrderRsp.getView();
		}
		localOrderMsgResponse.RetCode = localOrderRsp.getmHeader().RetCode;
		localOrderMsgResponse.ErrorMsg = localOrderRsp.getmHeader().ErrMsg;
		localOrderMsgResponse.PayInfo = this.orderBean.getPayInfo();

		Log.e(OnOrder.TAG, localOrderMsgResponse.ErrorMsg);
		if (this.callback != null)
			this.callback.onCallback(localOrderMsgResponse);
	}

	@Override
	public final void onPostExeute(JSONObject paramJSONObject) {
		OrderRsp localOrderRsp = Response.decodeJson(OrderRsp.class,
		        paramJSONObject);
		if (localOrderRsp != null) {
			// Json Body 解析
			// & 订单请求正确
			OrderMsgResponse localOrderMsgResponse = new OrderMsgResponse();

			if (localOrderRsp.getOrderInfo() != null) {
				localOrderMsgResponse.OrderID = localOrderRsp.getOrderInfo().OrderID;
				localOrderMsgResponse.PayChannel_child = localOrderRsp
				        .getOrderInfo().payChannel;
				localOrderMsgResponse.PayParam = localOrderRsp.getOrderInfo().PayParam;
			}
			if (localOrderRsp.getView() != null) {
				localOrderMsgResponse.view_Schema = localOrderRsp.getView();
			}
			localOrderMsgResponse.RetCode = localOrderRsp.getmHeader().RetCode;
			localOrderMsgResponse.ErrorMsg = (localOrderRsp.getmHeader()).ErrMsg;
			localOrderMsgResponse.PayInfo = this.orderBean.getPayInfo();

			if (this.callback != null)
				this.callback.onCallback(localOrderMsgResponse);
		} else {
			Log.e(OnOrder.TAG, "订单请求响应为空或者CmdID不对!!!");
			OrderMsgResponse localOrderMsgResponse = new OrderMsgResponse();
			Log.e(OnOrder.TAG, "消息格式错误.json=[" + paramJSONObject.toString()
			        + "]非下单协议");
			localOrderMsgResponse.RetCode = 1001;
			localOrderMsgResponse.ErrorMsg = this.context.getString(com.dorbetor.haloplay.R.string.ipay_common_pay_fail);

			if (this.callback != null) {
				this.callback.onCallback(localOrderMsgResponse);
			}
		}
	}

	@Override
	public final void onPreExecute() {
	}
}
