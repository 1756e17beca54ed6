/*
 * Builds and sends the order message of every pay channel. send wraps a new OrderRequest in a
 * RequestExecutor task under PAY_ID_ORDER, and writeBody and writeAuth fill the JSON. The
 * OrderBean is held by reference until the body is written, so changes made to it before then are
 * sent.
 */
package com.fentenix.pay.channel;

import android.text.TextUtils;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.framwork.Request;
import com.fentenix.payflow.RequestExecutor;
import com.fentenix.task.JsonTaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel's order to the gateway: pay type, amount (fen), fee id (none for a recharge) and what
 * is paid for, with the account's login as GetRecrchTypeListReq sends it.
 */
public final class OrderRequest extends Request {

	private final OrderBean order;

	public OrderRequest(OrderBean order) {
		this.order = order;
	}

	/** Sends order; the reply goes to callback. */
	public static void send(OrderBean order, JsonTaskCallback callback) {
		RequestExecutor executor = RequestExecutor.getInstance();
		// ExecuteTask is an inner class, so it is created through the shared executor instance.
		// execute starts it, and send returns at once.
		executor.new ExecuteTask(new RequestExecutor.RequestParams(RequestExecutor.PAY_ID_ORDER,
				new OrderRequest(order), callback)).execute();
	}

	@Override
	protected JSONObject writeBody(JSONObject jsonObject) {
		try {
			JSONObject body = new JSONObject();
			// A null pay channel throws NullPointerException here, which the JSONException catch
			// does not handle.
			body.put("PayType", order.getPayChannel().PayType);
			body.put("Amount", order.getAmount());
			// FeeID is left out, not sent empty, when the order has none.
			if (!TextUtils.isEmpty(order.getFeeID())) {
				body.put("FeeID", order.getFeeID());
			}
			body.put("PayInfo", order.getPayInfo());
			jsonObject.put(bodyKey, body);
		} catch (JSONException e) {
			// On a JSONException the body key is missing, and the object is still returned.
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	protected JSONObject writeAuth(JSONObject jsonObject) throws JSONException {
		// The order's own account signs the request.
		return writeAccountAuth(jsonObject, order.getAccount());
	}
}
