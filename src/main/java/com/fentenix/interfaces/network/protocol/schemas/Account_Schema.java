/*
 * Adds four login strings to the app's account section and reads them from the same JSON object,
 * after the parent class has read its own keys.
 */
package com.fentenix.interfaces.network.protocol.schemas;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AccountInfo of a reply: the app's Account_Schema (balance, pay types...) plus the login that the
 * SDK keeps (Voucher, UserID, LoginName, Token).
 */
public class Account_Schema extends com.dorbetor.framework.network.pojos.schemas.Account_Schema {

	private static final long serialVersionUID = 1L;

	public String voucher;
	public String userID;
	public String loginName;
	public String token;

	@Override
	public void readFrom(JSONObject jObj) throws JSONException {
		super.readFrom(jObj);
		// A null object leaves all four login fields null.
		if (jObj != null) {
			// Passing null as the fallback makes an absent key give null rather than an empty
			// string.
			voucher = jObj.optString("Voucher", null);
			userID = jObj.optString("UserID", null);
			loginName = jObj.optString("LoginName", null);
			token = jObj.optString("Token", null);
		}
	}
}
