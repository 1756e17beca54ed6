/*
 * Its body has only the Phone field. No Auth is sent, and a JSON error is printed and leaves the
 * body out.
 */
package com.fentenix.interfaces.network.protocol.request;

import com.fentenix.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for an SMS code to the phone number. */
public class SendSmsCodeReq extends Request {

	private final String phone;

	public SendSmsCodeReq(String phone) {
		this.phone = phone;
	}

	@Override
	protected JSONObject writeBody(JSONObject jsonObject) {
		try {
			jsonObject.put(bodyKey, new JSONObject().put("Phone", phone));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
