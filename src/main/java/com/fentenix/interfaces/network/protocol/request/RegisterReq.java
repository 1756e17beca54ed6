/*
 * Puts LoginName, PassWord and SmsCode into one body object and writes no Auth. The password is
 * sent exactly as given, so encoding it, for example with AesKeyCryptor.encodePwd, is the caller's
 * job.
 */
package com.fentenix.interfaces.network.protocol.request;

import com.fentenix.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/** Registration of a phone number as an SDK account, with the encoded password and the SMS code sent to it. */
public class RegisterReq extends Request {

	private final String loginName;
	private final String password;
	private final String smsCode;

	public RegisterReq(String loginName, String password, String smsCode) {
		this.loginName = loginName;
		this.password = password;
		this.smsCode = smsCode;
	}

	@Override
	protected JSONObject writeBody(JSONObject jsonObject) {
		try {
			jsonObject.put(bodyKey, new JSONObject().put("LoginName", loginName)
					.put("PassWord", password).put("SmsCode", smsCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
