/*
 * Places a bank-card order and hands it to FastPayFlow. As a JsonTaskCallback it gets the order
 * reply, and as a FastPayUiCallback it gets the end of the flow. Both paths report to the same
 * PayChannelCallback, with orderId linking them.
 */
package com.fentenix.payflow;

import android.app.Activity;

import com.fentenix.fastpay.callback.FastPayUiCallback;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.response.OrderRsp;
import com.fentenix.pay.channel.OrderRequest;
import com.fentenix.pay.channel.PayChannelCallback;
import com.fentenix.task.JsonTaskCallback;

import org.json.JSONObject;

/**
 * The bank-card channel: orders at the gateway, then runs FastPayFlow's pages with the order as
 * the access token and the first page the gateway gave as its pay parameter.
 */
public class BankCardPayHandler implements JsonTaskCallback, FastPayUiCallback {

	private final Activity activity;
	private final OrderBean orderBean;
	private final PayChannelCallback callback;
	/**
	 * Set only after a good order reply and before the flow starts, so the flow's results carry
	 * it.
	 */
	private String orderId;

	public BankCardPayHandler(Activity activity, OrderBean orderBean, PayChannelCallback callback) {
		this.activity = activity;
		this.orderBean = orderBean;
		this.callback = callback;
	}

	public void pay() {
		OrderRequest.send(orderBean, this);
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void dismissPD() {
	}

	@Override
	public void onPostExeute(JSONObject json) {
		OrderRsp rsp = Response.decodeJson(OrderRsp.class, json);
		// Example: a reply that doesn't decode reports 1001 with an empty message. RetCode 7
		// reports 7 with the gateway's ErrMsg. RetCode 0 without OrderInfo reports 0 as an order
		// failure.
		if (rsp == null || rsp.getmHeader().RetCode != 0 || rsp.getOrderInfo() == null) {
			callback.onOrderFail(null, rsp == null ? 1001 : rsp.getmHeader().RetCode,
					rsp == null ? "" : rsp.getmHeader().ErrMsg);
			return;
		}
		orderId = rsp.getOrderInfo().OrderID;
		// The id reaches the callback before OnorderSuccess, and both happen before the flow
		// starts.
		callback.updateOrderID(orderId);
		callback.OnorderSuccess();
		FastPayFlow.startCardFlow(activity, orderId, rsp.getOrderInfo().PayParam, this);
	}

	@Override
	public void onError(JSONObject errorJson) {
		// A missing RetCode becomes -1 and a missing ErrMsg becomes an empty string; no order id
		// is known yet.
		callback.onOrderFail(null, errorJson.optInt("RetCode", -1), errorJson.optString("ErrMsg"));
	}

	@Override
	public void onCancel() {
		callback.onPayCancel(-101);
	}

	@Override
	public void onSuccess() {
		callback.onPaySuccess(orderId, null);
	}

	@Override
	public void onFailure(int code, String errMsg) {
		callback.onPayFail(orderId, code, errMsg, null);
	}
}
