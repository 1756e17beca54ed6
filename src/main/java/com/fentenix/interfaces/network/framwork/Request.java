/*
 * buildPayload is final and always runs writeBody and then writeAuth on the same object, so
 * subclasses fill in only those two steps. writeAuth adds nothing by default; payment requests can
 * override it and use writeAccountAuth.
 */
package com.fentenix.interfaces.network.framwork;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.network.request.RequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gateway request: the subclass writes its body under bodyKey and its login under authKey;
 * RequestBuilder adds the header and wraps it all in the encrypted envelope (buildRequest).
 */
public abstract class Request extends RequestBuilder {

	protected String authKey = "Auth";

	protected abstract JSONObject writeBody(JSONObject jsonObject);

	/** No login, unless the request sends one. */
	protected JSONObject writeAuth(JSONObject jsonObject) throws JSONException {
		return jsonObject;
	}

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

	/** Writes the payment's login under authKey: the account's voucher, or no account. */
	protected final JSONObject writeAccountAuth(JSONObject jsonObject, AccountBean account) throws JSONException {
		JSONObject json = new JSONObject();
		// 判断是否为无账户支付
		if (account == null) { // 为无账户支付，标识为100
			json.put("LoginType", 100);
		} else {
			json.put("LoginName", account.getLoginName()); // 有账户支付，标识为2
			json.put("PassWord", account.getVoucher());// 账号登陆支付，JSON中的PassWord应传入VoucherCode
			json.put("LoginType", 2);
		}
		// The auth object replaces any value already stored under authKey.
		jsonObject.put(authKey, json);
		return jsonObject;
	}
}
