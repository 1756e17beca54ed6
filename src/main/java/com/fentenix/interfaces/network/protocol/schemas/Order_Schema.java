/*
 * Maps the order section both ways: readFrom fills three fields from their keys, and writeTo puts
 * them back under the same keys in the caller's object.
 */
package com.fentenix.interfaces.network.protocol.schemas;

import com.fentenix.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OrderInfo of an order reply: the order id, the channel's sub-type and its pay parameter (the
 * string the channel's SDK or page is started with).
 */
public class Order_Schema extends ABSIO {

	private static final long serialVersionUID = 1L;

	public String OrderID;
	public Integer payChannel;
	public String PayParam;

	@Override
	public void readFrom(JSONObject obj) throws JSONException {
		OrderID = obj.optString("OrderID", null);
		// has is checked first, so an absent PayChannel gives null rather than 0; a present but
		// non-numeric value makes getInt throw.
		payChannel = obj.has("PayChannel") ? Integer.valueOf(obj.getInt("PayChannel")) : null;
		PayParam = obj.optString("PayParam", null);
	}

	@Override
	public JSONObject writeTo(JSONObject obj) throws JSONException {
		obj.put("OrderID", OrderID);
		// With org.json, putting a null value removes the key, so a field that was never read is
		// left out of the output instead of being written as JSON null.
		obj.put("PayChannel", payChannel);
		obj.put("PayParam", PayParam);
		return obj;
	}
}
