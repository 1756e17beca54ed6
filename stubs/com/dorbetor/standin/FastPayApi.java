/*
 * Stand-in code: the payment gateway's bank-card fast pay (a part of StandInServer, path /abs, where
 * the SDK's "oneclickpay" requests go), a billing stand-in. It walks an order through the pages
 * cardno -> cardinfo -> verifycode, computed from what each page sends, "sends" the SMS code it
 * issues to the data's smsOutbox, binds a verified card to the user (the next order goes straight to
 * the code page), and answers every result query with 106, pending: no order is ever paid.
 */
package com.dorbetor.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;

public final class FastPayApi implements StandInServer.Part {

	public static final String PREFIX = "/abs";

	/** The pay type of bank-card fast pay, as Paytype_Schema names it (安全快捷). */
	static final int PAY_TYPE = 6;

	private final StandInServer server;
	private final JSONObject data;
	private final Random random = new Random();

	public FastPayApi(StandInServer server) {
		this.server = server;
		data = server.data;
	}

	/** The first page of a new bank-card order is its pay parameter. */
	static void addParams(Map<Integer, PayGateway.ChannelParams> params, StandInServer server) {
		FastPayApi api = new FastPayApi(server);
		params.put(PAY_TYPE, (type, order) -> api.firstPage(order).toString());
	}

	private JSONObject firstPage(JSONObject order) throws Exception {
		JSONObject card = server.child("boundCards").optJSONObject(order.optString("LoginName"));
		if (card == null) {
			return page("cardno", element("CardNo", "银行卡号", null));
		}
		order.put("BankName", card.getString("BankName")).put("Phone", card.getString("Phone"));
		issueCode(order);
		return page("verifycode", element("BankName", "开户银行", card.getString("BankName")),
				element("SmsCode", "短信验证码", null));
	}

	@Override
	public byte[] answer(String path, String body) throws Exception {
		return Envelope.serve(body, server.child("accounts"), env -> {
			JSONObject order = server.child("payOrders").optJSONObject(env.request.optString("TokenID"));
			return order == null ? Envelope.reply(7000, "订单不存在", null)
					: answer(env.request.optInt("CommandID"), env.body(), order);
		});
	}

	private JSONObject answer(int command, JSONObject b, JSONObject order) throws Exception {
		switch (command) {
		case 8801:
			return answerPage(b.optString("PageID"), fields(b), order);
		case 8803:
			return order.optBoolean("Verified") ? Envelope.reply(106, "支付结果确认中", null)
					: Envelope.reply(7005, "订单未完成验证", null);
		case 8805:
			if (!order.optBoolean("Verified")) {
				return Envelope.reply(7006, "银行卡未通过验证，无法绑定", null);
			}
			JSONObject card = new JSONObject().put("BankName", order.getString("BankName"))
					.put("CardNo", mask(order.optString("CardNo"))).put("Phone", order.getString("Phone"));
			server.child("boundCards").put(order.getString("LoginName"), card);
			return Envelope.reply(0, "", card);
		default:
			return Envelope.reply(7007, "不支持的请求", null);
		}
	}

	/** Checks what a page sent and answers with the next page, or with the refusal. */
	private JSONObject answerPage(String pageId, JSONObject f, JSONObject order) throws Exception {
		switch (pageId) {
		case "cardno":
			String cardNo = f.optString("CardNo");
			String bank = bankOf(cardNo);
			if (!cardNo.matches("\\d{16,19}") || bank == null) {
				return Envelope.reply(7001, "银行卡号有误或暂不支持该银行", null);
			}
			order.put("CardNo", cardNo).put("BankName", bank);
			return Envelope.reply(0, "", page("cardinfo", element("BankName", "开户银行", bank),
					element("HolderName", "持卡人姓名", null), element("IdNo", "身份证号", null),
					element("Phone", "银行预留手机号", null)));
		case "cardinfo":
			if (!order.has("CardNo") || f.optString("HolderName").isEmpty()
					|| !f.optString("IdNo").matches("\\d{17}[\\dXx]") || !f.optString("Phone").matches("1\\d{10}")) {
				return Envelope.reply(7003, "持卡人信息不完整或有误", null);
			}
			order.put("Phone", f.getString("Phone"));
			issueCode(order);
			return Envelope.reply(0, "", page("verifycode", element("SmsCode", "短信验证码", null)));
		case "verifycode":
			if (!order.has("SmsCode") || !order.getString("SmsCode").equals(f.optString("SmsCode"))) {
				return Envelope.reply(7004, "短信验证码错误", null);
			}
			order.put("Verified", true);
			return Envelope.reply(0, "", new JSONObject().put("PageID", "query"));
		default:
			return Envelope.reply(7002, "页面不存在", null);
		}
	}

	private void issueCode(JSONObject order) throws JSONException {
		String code = String.format("%06d", random.nextInt(1000000));
		order.put("SmsCode", code);
		server.child("smsOutbox").put(order.getString("Phone"), code);
	}

	/** The bank of a card number, by the longest listed number prefix (the data's cardBins). */
	private String bankOf(String cardNo) {
		String bank = null;
		int length = 0;
		JSONObject bins = data.optJSONObject("cardBins");
		for (java.util.Iterator<String> it = bins.keys(); it.hasNext();) {
			String bin = it.next();
			if (cardNo.startsWith(bin) && bin.length() > length) {
				bank = bins.optString(bin);
				length = bin.length();
			}
		}
		return bank;
	}

	private static String mask(String cardNo) {
		return cardNo.length() < 8 ? cardNo : cardNo.substring(0, 4) + " **** " + cardNo.substring(cardNo.length() - 4);
	}

	private static JSONObject fields(JSONObject b) {
		JSONObject f = new JSONObject();
		JSONArray list = b.optJSONArray("ElementList");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject e = list.optJSONObject(i);
			try {
				f.put(e.optString("Name"), e.optString("Value"));
			} catch (JSONException ignored) {
				// a field without a name is left out
			}
		}
		return f;
	}

	private static JSONObject page(String pageId, JSONObject... elements) throws JSONException {
		return new JSONObject().put("PageID", pageId).put("ElementList", new JSONArray(java.util.Arrays.asList(elements)));
	}

	private static JSONObject element(String name, String title, String value) throws JSONException {
		JSONObject e = new JSONObject().put("Name", name).put("Title", title);
		return value == null ? e : e.put("Value", value);
	}
}
