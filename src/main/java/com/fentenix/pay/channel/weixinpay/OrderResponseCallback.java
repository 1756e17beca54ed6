/*
 * Turns the JSON reply of an order request into an OrderMsgResponse and passes it to the callback
 * given at construction. The normal and the error hook copy the same fields: order id, child
 * channel, pay parameters, view, header code and message. PayInfo is taken from the OrderBean. A
 * reply that does not decode as OrderRsp becomes a response with code 1001 and a localized failure
 * message.
 */
package com.fentenix.pay.channel.weixinpay;

import android.content.Context;
import android.util.Log;

import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.interfaces.network.protocol.response.OrderRsp;
import com.fentenix.task.JsonTaskCallback;

import org.json.JSONObject;

final class OrderResponseCallback implements JsonTaskCallback {
	
	/**
	 * May be null. Each delivery checks it first, so a null callback drops the result without a
	 * trace.
	 */
	private AbstractAsyncTask.Callback callback;
	/**
	 * Used only to load the failure string when decoding fails.
	 */
	private Context context;

	private OrderBean orderBean;

	OrderResponseCallback(OnOrder onOrder, OrderBean orderBean, AbstractAsyncTask.Callback callback, Context context) {
		this.orderBean = orderBean;
	    this.callback = callback;
	    this.context = context;
	}
	
	/**
	 * Both lifecycle hooks are empty; only onPostExeute and onError produce a response.
	 */
	@Override
	public final void onPreExecute() {
	}
	@Override
	public final void dismissPD() {
	}
	@Override
	public final void onPostExeute(JSONObject msgRespJson){
		// A null result from decodeJson selects the 1001 branch below.
		OrderRsp msgResp = Response.decodeJson(OrderRsp.class, msgRespJson);
	    
	    if (msgResp != null) {
	      OrderMsgResponse o = new OrderMsgResponse();
	      // Without order info, OrderID, PayChannel_child and PayParam keep whatever a new
	      // OrderMsgResponse starts with.
	      if (msgResp.getOrderInfo() != null) {
	        o.OrderID = msgResp.getOrderInfo().OrderID;
	        o.PayChannel_child = msgResp.getOrderInfo().payChannel;
	        o.PayParam = msgResp.getOrderInfo().PayParam;
	      }
	      
	      if (msgResp.getView() != null) {
	        o.view_Schema = msgResp.getView();
	      }
	      
	      o.RetCode = msgResp.getmHeader().RetCode;
	      o.ErrorMsg = msgResp.getmHeader().ErrMsg;
	      // PayInfo comes from the request's OrderBean, not from the reply, so it is set even when
	      // order info is absent.
	      o.PayInfo = orderBean.getPayInfo();

	      if (callback != null) {
	        callback.onCallback(o);
	      }
	    } else {
	      Log.e(OnOrder.TAG, "订单请求响应为空或者CmdID不对!!!");
	      OrderMsgResponse o = new OrderMsgResponse();
	      Log.e(OnOrder.TAG, "消息格式错误.json=[" + msgRespJson.toString() + "]非下单协议");
	      
	      // 1001 is the code given to any reply that fails to decode. The message is the app's
	      // ipay_common_pay_fail string.
	      o.RetCode = 1001;
	      o.ErrorMsg = context.getString(com.dorbetor.haloplay.R.string.ipay_common_pay_fail);
	      
	      if (callback != null) {
	        callback.onCallback(o);
	      }
	    }
	}

	@Override
	public final void onError(JSONObject msgRespJson){
		Log.e(OnOrder.TAG, "订单请求响应onError回调!!!");
		
		// Same field mapping as onPostExeute; an unreadable reply takes onPostExeute's 1001 branch.
		OrderRsp msgResp = Response.decodeJson(OrderRsp.class, msgRespJson);
		if (msgResp == null) {
			onPostExeute(msgRespJson);
			return;
		}
		OrderMsgResponse o = new OrderMsgResponse();
		if (msgResp.getOrderInfo() != null) {
			o.OrderID = msgResp.getOrderInfo().OrderID;
			o.PayChannel_child = msgResp.getOrderInfo().payChannel;
			o.PayParam = msgResp.getOrderInfo().PayParam;
		}

		if (msgResp.getView() != null) {
			o.view_Schema = msgResp.getView();
		}

		o.RetCode = msgResp.getmHeader().RetCode;
		o.ErrorMsg = msgResp.getmHeader().ErrMsg;
		o.PayInfo = orderBean.getPayInfo();
		Log.e(OnOrder.TAG, o.ErrorMsg);

		if (callback != null) {
			callback.onCallback(o);
		}
	}
}
