/*
 * Stand-in for the account API's sign-in calls (a part of StandInServer, paths /openid/...): SMS
 * codes, registration with a code it issued, login with the password given at registration or with
 * the voucher it handed out, logout, change and reset of the password. Requests come in the app's
 * envelope (Envelope); the users are kept in memory in the data's "accounts" (login name to user,
 * seeded from stubs/standin-data.json), where the account part finds them too (signedInUser). An
 * issued code is "sent" by writing it to the log and to the data's "smsOutbox" (phone to code).
 */
package com.dorbetor.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Iterator;

public final class AccountApi implements StandInServer.Part {

	public static final String PREFIX = "/openid/";

	/** Seconds before the app may ask for another code. */
	static final int CODE_WAIT = 60;

	private static final SecureRandom RANDOM = new SecureRandom();

	private final JSONObject users;
	private final JSONObject outbox;

	public AccountApi(StandInServer server) throws JSONException {
		users = server.child("accounts");
		outbox = server.child("smsOutbox");
	}

	@Override
	public byte[] answer(String path, String body) throws Exception {
		return Envelope.serve(body, users, env -> answer(path.substring(PREFIX.length()), env.body(), env.request));
	}

	JSONObject answer(String call, JSONObject b, JSONObject request) throws Exception {
		JSONObject user = signedInUser(users, request);
		switch (call) {
		case "sms":
			return sendCode(b.optString("Phone"));
		case "register":
			return register(b.optString("LoginName"), b.optString("PassWord"), b.optString("SmsCode"));
		case "login":
			if (b.optInt("LoginType") == 2) {
				// voucher login: the voucher comes in the body or, as from Home, in the request's Auth
				JSONObject auth = request.optJSONObject("Auth");
				String name = b.optString("LoginName", "");
				String voucher = b.optString("PassWord", "");
				if (name.isEmpty() && auth != null) {
					name = auth.optString("LoginName");
					voucher = auth.optString("PassWord");
				}
				JSONObject u = byVoucher(users, name, voucher);
				return u == null ? expired() : signIn(u, false);
			}
			JSONObject u = users.optJSONObject(b.optString("LoginName"));
			return u == null || !u.optString("PassWord").equals(b.optString("PassWord"))
					? Envelope.reply(1001, "用户名或密码错误", null) : signIn(u, true);
		case "logout":
			if (user != null) {
				user.put("Voucher", "");
			}
			return Envelope.reply(0, "", null);
		case "clientid":
			if (user == null) {
				return expired();
			}
			user.put("TTClientID", b.optString("TTClientID"));
			return Envelope.reply(0, "", null);
		case "pwd/change":
			if (user == null) {
				return expired();
			}
			if (!user.optString("PassWord").equals(Envelope.md5Hex(b.optString("OldPwd")))) {
				return Envelope.reply(1006, "原密码错误", null);
			}
			return setPassword(user, b.optString("Pwd"));
		case "pwd/reset":
			String phone = b.optString("Phone");
			if (!takeCode(phone, b.optString("SmsCode"))) {
				return Envelope.reply(1003, "短信验证码错误", null);
			}
			return users.has(phone) ? setPassword(users.getJSONObject(phone), b.optString("Pwd"))
					: Envelope.reply(1007, "该手机号未注册", null);
		default:
			return null;
		}
	}

	/** The user the request's Auth signs in (login name and current voucher), or null. */
	public static JSONObject signedInUser(JSONObject users, JSONObject request) {
		JSONObject auth = request.optJSONObject("Auth");
		if (auth == null || auth.optInt("LoginType") != 2) {
			return null;
		}
		return byVoucher(users, auth.optString("LoginName"), auth.optString("PassWord"));
	}

	/** The user of name when voucher is its current one, or null. */
	private static JSONObject byVoucher(JSONObject users, String name, String voucher) {
		JSONObject user = users.optJSONObject(name);
		return user != null && !voucher.isEmpty() && voucher.equals(user.optString("Voucher")) ? user : null;
	}

	/** The reply to a call whose login is missing or out of date. */
	static JSONObject expired() throws Exception {
		return Envelope.reply(1005, "登录凭证已失效，请重新登录", null);
	}

	/** The user's account as replies carry it. */
	static JSONObject accountInfo(JSONObject user) throws JSONException {
		return new JSONObject().put("AccountID", "A" + user.optString("UserID"))
				.put("LoginName", user.optString("LoginName")).put("Balance", user.optLong("Balance"));
	}

	/** The user as replies carry it, without the password. */
	static JSONObject publicUser(JSONObject user) throws JSONException {
		JSONObject u = new JSONObject();
		for (String key : new String[] { "UserID", "LoginName", "Voucher", "VoExpire", "Email", "Sex", "Birthday" }) {
			u.put(key, user.opt(key));
		}
		return u;
	}

	private JSONObject sendCode(String phone) throws Exception {
		if (!phone.matches("\\d{11}")) {
			return Envelope.reply(1002, "手机号码格式错误", null);
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		outbox.put(phone, code);
		System.out.println("stand-in SMS to " + phone + ": " + code);
		return Envelope.reply(0, "", new JSONObject().put("Wait", CODE_WAIT));
	}

	/** True when code is the one last sent to phone. */
	static boolean hasCode(JSONObject outbox, String phone, String code) {
		return !code.isEmpty() && code.equals(outbox.optString(phone));
	}

	/** True when code is the one last sent to phone; a code serves once. */
	private boolean takeCode(String phone, String code) {
		if (!hasCode(outbox, phone, code)) {
			return false;
		}
		outbox.remove(phone);
		return true;
	}

	private JSONObject register(String phone, String password, String code) throws Exception {
		if (users.has(phone)) {
			return Envelope.reply(1004, "该手机号已注册", null);
		}
		if (!takeCode(phone, code)) {
			return Envelope.reply(1003, "短信验证码错误", null);
		}
		if (password.isEmpty()) {
			return Envelope.reply(1000, "参数错误", null);
		}
		JSONObject user = new JSONObject().put("UserID", String.valueOf(nextUserId())).put("LoginName", phone)
				.put("PassWord", password).put("Voucher", "").put("Balance", 0)
				.put("Email", "").put("Sex", "N").put("Birthday", "");
		users.put(phone, user);
		return signIn(user, true);
	}

	private long nextUserId() {
		long max = 10000;
		for (Iterator<String> it = users.keys(); it.hasNext();) {
			max = Math.max(max, users.optJSONObject(it.next()).optLong("UserID"));
		}
		return max + 1;
	}

	/** The login reply: the user (with a new voucher when asked), a temp token and the account. */
	private JSONObject signIn(JSONObject user, boolean newVoucher) throws Exception {
		long now = System.currentTimeMillis() / 1000;
		if (newVoucher || user.optString("Voucher").isEmpty()) {
			user.put("Voucher", token(32)).put("VoExpire", now + 30 * 24 * 3600);
		}
		String tempToken = token(16);
		JSONObject u = publicUser(user).put("Token", token(16)).put("TExpire", now + 2 * 3600);
		return Envelope.reply(0, "", new JSONObject().put("User", u).put("TempToken", tempToken).put("AccountInfo", accountInfo(user)));
	}

	private JSONObject setPassword(JSONObject user, String password) throws Exception {
		if (password.isEmpty()) {
			return Envelope.reply(1000, "参数错误", null);
		}
		user.put("PassWord", Envelope.md5Hex(password));
		return Envelope.reply(0, "", null);
	}

	private static String token(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
		}
		return sb.toString();
	}
}
