package com.fentenix.interfaces.network.framwork;

import com.fentenix.network.request.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gateway request: the subclass writes its body under bodyKey and its login under authKey;
 * RequestBuilder adds the header and wraps it all in the encrypted envelope (buildRequest).
 */
public abstract class Request extends RequestBuilder {

	protected String bodyKey = "Body";
	protected String authKey = "Auth";

	protected abstract JSONObject writeBody(JSONObject jsonObject);

	protected abstract JSONObject writeAuth(JSONObject jsonObject) throws JSONException;

	@Override
	protected final JSONObject buildPayload(JSONObject jsonObject) {
		writeBody(jsonObject);
		try {
			writeAuth(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
