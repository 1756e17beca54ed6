/*
 * Stand-in for the account API's account-data calls (a part of StandInServer, paths /account/...):
 * the signed-in user's balance, bills of both kinds with paging, notification setting and profile.
 * Requests come in the app's envelope (Envelope); the user is the one the request's Auth signs in,
 * from the users that AccountApi keeps (the data's "accounts"). The bills are the data's "bills"
 * (login name to {"PR": consumption bills, "RR": recharge bills}, newest first).
 */
package com.dorbetor.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountData implements StandInServer.Part {

	public static final String PREFIX = "/account/";

	/** The bill lists by bill type: 0 consumption ("PR"), 1 recharge ("RR"). */
	private static final String[] BILL_KEYS = { "PR", "RR" };

	private final JSONObject users;
	private final JSONObject bills;

	public AccountData(StandInServer server) throws JSONException {
		users = server.child("accounts");
		bills = server.child("bills");
	}

	@Override
	public byte[] answer(String path, String body) throws Exception {
		return Envelope.serve(body, users, env -> {
			JSONObject user = AccountApi.signedInUser(users, env.request);
			return user == null ? AccountApi.expired()
					: answer(path.substring(PREFIX.length()), env.body(), user);
		});
	}

	private JSONObject answer(String call, JSONObject b, JSONObject user) throws Exception {
		if (call.equals("info")) {
			return Envelope.reply(0, "", new JSONObject().put("AccountInfo", AccountApi.accountInfo(user)).put("Status", notifyStatus(user)));
		}
		if (call.equals("notify")) {
			String status = b.optString("Status");
			if (!status.matches("[01]{2}")) {
				return Envelope.reply(1000, "参数错误", null);
			}
			user.put("NotifyStatus", status);
			return Envelope.reply(0, "", new JSONObject().put("Status", status));
		}
		if (call.equals("user")) {
			JSONObject profile = b.optJSONObject("User");
			if (profile == null) {
				return Envelope.reply(1000, "参数错误", null);
			}
			for (String key : new String[] { "Email", "Sex", "Birthday" }) {
				if (profile.has(key)) {
					user.put(key, profile.getString(key));
				}
			}
			return Envelope.reply(0, "", new JSONObject().put("User", AccountApi.publicUser(user)));
		}
		if (call.startsWith("bills/")) {
			int type;
			try {
				type = Integer.parseInt(call.substring("bills/".length()));
			} catch (NumberFormatException e) {
				return null;
			}
			if (type < 0 || type >= BILL_KEYS.length) {
				return null;
			}
			return Envelope.reply(0, "", new JSONObject().put(BILL_KEYS[type], page(user, type, b)));
		}
		return null;
	}

	/** Recharge bit then payment bit, '1' on; both on until the user saves a setting. */
	private static String notifyStatus(JSONObject user) {
		return user.optString("NotifyStatus", "11");
	}

	/** The page after Lastid (when it names a bill of the list) or from Start, of Count bills. */
	private JSONArray page(JSONObject user, int type, JSONObject b) throws JSONException {
		JSONObject mine = bills.optJSONObject(user.optString("LoginName"));
		JSONArray all = mine == null ? null : mine.optJSONArray(BILL_KEYS[type]);
		JSONArray page = new JSONArray();
		if (all == null) {
			return page;
		}
		int start = Math.max(0, b.optInt("Start"));
		String lastId = b.optString("Lastid", "");
		for (int i = 0; !lastId.isEmpty() && i < all.length(); i++) {
			if (lastId.equals(all.getJSONObject(i).optString("OrderID"))) {
				start = i + 1;
			}
		}
		int count = Math.max(0, b.optInt("Count", 15));
		for (int i = start; i < all.length() && i < start + count; i++) {
			page.put(new JSONObject(all.getJSONObject(i).toString()).put("BillType", type));
		}
		return page;
	}
}
