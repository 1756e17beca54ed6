/*
 * Reads only the login section of a reply: bodyReadFrom decodes Body.AccountInfo into this
 * package's Account_Schema, and getAccountInfo returns it.
 */
package com.fentenix.openid.channel.ipay.response;

import com.fentenix.interfaces.network.framwork.ABSIO;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.schemas.Account_Schema;

import org.json.JSONObject;

/** The gateway's login reply: Body.AccountInfo (voucher, user id, login name, token), null when absent. */
public class LoginResponse extends Response {

	private Account_Schema accountInfo;

	@Override
	public void bodyReadFrom(JSONObject jsonObject) {
		JSONObject body = jsonObject.optJSONObject("Body");
		// Without a Body, accountInfo stays null.
		if (body != null) {
			// optJSONObject gives null when AccountInfo is absent or is not an object; that null
			// is what decodeSchema receives.
			accountInfo = ABSIO.decodeSchema(Account_Schema.class, body.optJSONObject("AccountInfo"));
		}
	}

	public Account_Schema getAccountInfo() {
		return accountInfo;
	}
}
