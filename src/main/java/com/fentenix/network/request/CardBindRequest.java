/*
 * Request with command id 8805 and an empty body; all other content comes from the inherited
 * header.
 */
package com.fentenix.network.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the card of the bank-card payment of the token to the user, for one-click pay later.
 */
public class CardBindRequest extends RequestBuilder {

	public CardBindRequest() {
		requestInfo.commandId = 8805;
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
