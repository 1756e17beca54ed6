/*
 * Reads Body.Message into a string that getMessage returns.
 */
package com.fentenix.openid.channel.ipay.response;

import com.fentenix.interfaces.network.framwork.Response;

import org.json.JSONObject;

/** The gateway's reply to an SMS code request: Body.Message, the text to show (where the code went). */
public class SendSmsCodeResponse extends Response {

	/**
	 * Starts empty and is only ever set from optString with an empty fallback, so getMessage never
	 * returns null.
	 */
	private String message = "";

	@Override
	public void bodyReadFrom(JSONObject jsonObject) {
		JSONObject body = jsonObject.optJSONObject("Body");
		if (body != null) {
			message = body.optString("Message", "");
		}
	}

	public String getMessage() {
		return message;
	}
}
