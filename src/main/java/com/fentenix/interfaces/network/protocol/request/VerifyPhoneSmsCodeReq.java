/*
 * The body holds Phone and SmsCode, and no Auth is written. A JSON error is printed, and the
 * request then has no body.
 */
package com.fentenix.interfaces.network.protocol.request;

import com.fentenix.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/** Checks the SMS code typed for the phone number (the code stays good for the registration). */
public class VerifyPhoneSmsCodeReq extends Request {

	private final String phone;
	private final String smsCode;

	public VerifyPhoneSmsCodeReq(String phone, String smsCode) {
		this.phone = phone;
		this.smsCode = smsCode;
	}

	@Override
	protected JSONObject writeBody(JSONObject jsonObject) {
		try {
			jsonObject.put(bodyKey, new JSONObject().put("Phone", phone).put("SmsCode", smsCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
