/*
 * Request with command id 8803 and an empty body; all other content comes from the inherited
 * header.
 */
package com.fentenix.network.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the gateway for the state of the bank-card payment of the token.
 */
public class QueryPayRequest extends RequestBuilder {

	public QueryPayRequest() {
		requestInfo.commandId = 8803;
	}

	@Override
	protected JSONObject buildPayload(JSONObject jsonObject) {
		try {
			// The body key is still written, as an empty object, so the message keeps its usual
			// shape.
			jsonObject.put(bodyKey, new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
