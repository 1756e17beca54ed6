/*
 * Stand-in code: the payment gateway's account calls of the payment SDK (AuthManager through
 * HttpReqTask; a part of StandInServer, paths /c/user/...), a sign-in stand-in. Login, registration
 * and SMS codes are AccountApi's own, on the same users (the data's "accounts"); this part only
 * puts the signed-in user into Body.AccountInfo as the SDK reads it, and checks a code without
 * using it up (the registration that follows uses it).
 */
package com.dorbetor.standin;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkAccountGateway implements StandInServer.Part {

	public static final String PREFIX = "/c/user/";

	private final AccountApi accounts;
	private final JSONObject users;
	private final JSONObject outbox;

	public SdkAccountGateway(StandInServer server) throws JSONException {
		accounts = new AccountApi(server);
		users = server.child("accounts");
		outbox = server.child("smsOutbox");
	}

	@Override
	public byte[] answer(String path, String body) throws Exception {
		return Envelope.serve(body, users, env -> answer(path.substring(PREFIX.length()), env.body(), env.request));
	}

	private JSONObject answer(String call, JSONObject b, JSONObject request) throws Exception {
		switch (call) {
		case "login":
		case "register":
			return withAccountInfo(accounts.answer(call, b, request));
		case "sms":
			JSONObject reply = accounts.answer("sms", b, request);
			if (reply.optInt("RetCode") == 0) {
				String phone = b.optString("Phone");
				reply.getJSONObject("Body").put("Message",
						"验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
			}
			return reply;
		case "verify":
			return AccountApi.hasCode(outbox, b.optString("Phone"), b.optString("SmsCode"))
					? Envelope.reply(0, "", null) : Envelope.reply(1003, "短信验证码错误", null);
		default:
			return null;
		}
	}

	/** AccountApi's sign-in reply with the user's UserID, LoginName, Voucher and Token in AccountInfo. */
	private static JSONObject withAccountInfo(JSONObject reply) throws JSONException {
		JSONObject body = reply.optJSONObject("Body");
		if (body != null && body.has("User")) {
			JSONObject user = body.getJSONObject("User");
			JSONObject account = body.optJSONObject("AccountInfo");
			for (String key : new String[] { "UserID", "LoginName", "Voucher", "Token" }) {
				account.put(key, user.opt(key));
			}
		}
		return reply;
	}
}
