/*
 * Reads Body once, when decodeJson calls bodyReadFrom, and hands each part to ABSIO.decodeSchema.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.framwork.ABSIO;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.schemas.Order_Schema;
import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

import org.json.JSONObject;

/** The gateway's reply to an order: Body.OrderInfo and Body.View, each null when absent. */
public class OrderRsp extends Response {

	private Order_Schema orderInfo;
	private View_Schema view;

	@Override
	public void bodyReadFrom(JSONObject jsonObject) {
		JSONObject body = jsonObject.optJSONObject("Body");
		// Without a Body object, both parts keep their null default; a Body that isn't a JSON
		// object counts as missing.
		if (body != null) {
			orderInfo = ABSIO.decodeSchema(Order_Schema.class, body.optJSONObject("OrderInfo"));
			view = ABSIO.decodeSchema(View_Schema.class, body.optJSONObject("View"));
		}
	}

	public Order_Schema getOrderInfo() {
		return orderInfo;
	}

	public View_Schema getView() {
		return view;
	}
}
