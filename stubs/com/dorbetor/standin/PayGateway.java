/*
 * Stand-in code: the payment gateway part of the stand-in server (a billing stand-in). It answers
 * the payment SDK's requests (the app's envelope, Envelope): the pay types of a recharge, new
 * orders with their pay parameters, and order queries. Every order it takes stays unpaid.
 */
package com.dorbetor.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Paths (RequestExecutor's pay ids): /c/beg gives the pay types of the data's "payTypes" that fit
 * the request's Amount (fen, when given) and the signed-in account; /c/order takes Body.PayType,
 * Body.Amount (fen) and Body.FeeID (empty for a recharge) and answers Body.OrderInfo (OrderID,
 * PayChannel: the pay type's sub-channel, PayParam); /c/query takes Body.OrderID and answers the
 * order with its Status, always "unpaid". Orders are kept in memory under the data's "payOrders".
 */
public final class PayGateway implements StandInServer.Part {

	public static final String PREFIX = "/c/";

	/** Makes a new order's pay parameter (what the channel's SDK or page starts with). */
	public interface ChannelParams {
		String payParam(JSONObject payType, JSONObject order) throws Exception;
	}

	private final JSONObject data;
	private final JSONObject users;
	private final JSONObject orders;
	private final Map<Integer, ChannelParams> channelParams = new HashMap<Integer, ChannelParams>();
	private int sequence;

	public PayGateway(StandInServer server) throws JSONException {
		data = server.data;
		users = server.child("accounts");
		orders = server.child("payOrders");
		// channels register their pay parameters here: channelParams.put(payType, maker);
		PayChannelPages.addParams(channelParams, server);
		FastPayApi.addParams(channelParams, server);
	}

	@Override
	public byte[] answer(String path, String body) throws Exception {
		return Envelope.serve(body, users, env -> answer(path.substring(PREFIX.length()), env.body(), env.request));
	}

	private JSONObject answer(String call, JSONObject b, JSONObject request) throws Exception {
		JSONObject user = AccountApi.signedInUser(users, request);
		if (!call.equals("beg") && !call.equals("order") && !call.equals("query")) {
			return null;
		}
		if (user == null) {
			return AccountApi.expired();
		}
		switch (call) {
		case "beg":
			return payTypes(user, b.optInt("Amount", 0));
		case "order":
			return order(user, b);
		default:
			JSONObject order = orders.optJSONObject(b.optString("OrderID"));
			if (order == null || !order.optString("LoginName").equals(user.optString("LoginName"))) {
				return Envelope.reply(6003, "订单不存在", null);
			}
			return Envelope.reply(0, "", new JSONObject().put("OrderInfo", order));
		}
	}

	private JSONObject payTypes(JSONObject user, int amount) throws Exception {
		JSONArray all = data.optJSONArray("payTypes");
		JSONArray list = new JSONArray();
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject type = all.getJSONObject(i);
			if (amount <= 0 || fits(type, amount)) {
				list.put(type);
			}
		}
		return Envelope.reply(0, "", new JSONObject().put("AccountInfo", AccountApi.accountInfo(user)).put("RechrTypeList", list));
	}

	private static boolean fits(JSONObject type, int amount) {
		return amount >= type.optInt("Minpayfee", 1) && amount <= type.optInt("Maxpayfee", Integer.MAX_VALUE);
	}

	private JSONObject order(JSONObject user, JSONObject b) throws Exception {
		JSONObject type = null;
		JSONArray all = data.optJSONArray("payTypes");
		for (int i = 0; all != null && i < all.length(); i++) {
			if (all.getJSONObject(i).optInt("PayType") == b.optInt("PayType", -1)) {
				type = all.getJSONObject(i);
			}
		}
		int amount = b.optInt("Amount", 0);
		if (type == null) {
			return Envelope.reply(6001, "不支持该支付方式", null);
		}
		if (!fits(type, amount)) {
			return Envelope.reply(6002, "金额超出该支付方式的限额", null);
		}
		String id = "FX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%04d", ++sequence % 10000);
		JSONObject order = new JSONObject().put("OrderID", id).put("LoginName", user.optString("LoginName"))
				.put("PayType", type.getInt("PayType")).put("Amount", amount)
				.put("FeeID", b.optString("FeeID", "")).put("Status", "unpaid");
		orders.put(id, order);
		ChannelParams maker = channelParams.get(type.getInt("PayType"));
		String param = maker != null ? maker.payParam(type, order)
				: "OrderID=" + id + "&PayType=" + type.getInt("PayType") + "&Amount=" + amount
						+ "&Subject=" + URLEncoder.encode(PayChannelPages.subject(order), "UTF-8");
		JSONObject info = new JSONObject().put("OrderID", id).put("PayParam", param);
		if (type.has("PayChannel")) {
			info.put("PayChannel", type.getInt("PayChannel"));
		}
		return Envelope.reply(0, "", new JSONObject().put("OrderInfo", info));
	}
}
