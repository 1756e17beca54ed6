/*
 * Reply to command 8805. parseJson reads BankName and CardNo from the Body object.
 */
package com.fentenix.network.response;

import org.json.JSONObject;

/**
 * The gateway's answer to a card binding: the bank and the masked number of the card now bound.
 */
public class OneClickPayResult extends ResponseBase {

	public String bankName;
	public String cardNo;

	public OneClickPayResult() {
		// Matches the command id of CardBindRequest.
		info.commandId = 8805;
	}

	@Override
	public final void parseJson(JSONObject jsonObject) {
		// A null reply or a reply without Body leaves both fields null; a key missing inside Body
		// also gives null.
		JSONObject body = jsonObject == null ? null : jsonObject.optJSONObject("Body");
		if (body != null) {
			bankName = body.optString("BankName", null);
			cardNo = body.optString("CardNo", null);
		}
	}
}
