/*
 * Parses an order/account reply: bodyReadFrom logs the JSON, then decodes each optional section
 * under "Body" (user, account, order, recharge types, view) through ABSIO into fields that callers
 * read directly or through the two getters. A section is decoded only when its key is present, so
 * an absent key leaves its field at its previous value, which is null on a fresh instance. All
 * sections are read inside one try, so a JSONException stops decoding at the failing section and
 * keeps whatever was set before it.
 */
package com.fentenix.openid.channel.ipay.response;

import android.util.Log;

import com.fentenix.interfaces.network.framwork.ABSIO;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.schemas.Account_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Order_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.interfaces.network.protocol.schemas.User_Schema;
import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

import org.json.JSONException;
import org.json.JSONObject;

public class NullCheckedOrderAccountResponse extends Response {
	private final String tag = NullCheckedOrderAccountResponse.class
			.getSimpleName();

	/**
	 * Public, static and non-final, so reassigning it changes the key that every instance looks up
	 * from then on.
	 */
	public static String accountInfoKey = "AccountInfo";
	public Paytype_Schema[] rechargeTypes;
	public Order_Schema orderInfo;
	private Account_Schema accountInfo;
	private User_Schema user;
	public View_Schema view;
	private static String userKey = "User";

	@Override
	public void bodyReadFrom(JSONObject response) {
		if (response != null) {
			Log.d(tag, "json :" + response.toString());
		}
		try {
			if (response.has("Body")) {
				JSONObject bodys = response.getJSONObject("Body");
				if (bodys != null) {
					if (bodys.has(userKey)) {
						JSONObject userholder = bodys.getJSONObject(userKey);
						user = ABSIO.decodeSchema(User_Schema.class, userholder);
					}
					if (bodys.has(accountInfoKey)) {
						JSONObject accountInfo1 = bodys
								.getJSONObject(accountInfoKey);
						accountInfo = ABSIO.decodeSchema(Account_Schema.class,
								accountInfo1);
					}
					if (bodys.has("OrderInfo")) {
						JSONObject orderholder = bodys
								.getJSONObject("OrderInfo");
						orderInfo = ABSIO.decodeSchema(Order_Schema.class,
								orderholder);
					}
					// Unlike the other sections, the array decoder is given the key name and the
					// whole body rather than an extracted object.
					if (bodys.has("RechrTypeList")) {
						rechargeTypes = ABSIO.decodeSchemaArray(
								Paytype_Schema.class, "RechrTypeList", bodys);
					}
					if (bodys.has("View")) {
						JSONObject views = bodys.getJSONObject("View");
						view = ABSIO.decodeSchema(View_Schema.class, views);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final Account_Schema getAccountInfo() {
		return accountInfo;
	}

	public final User_Schema getUser() {
		return user;
	}
}
