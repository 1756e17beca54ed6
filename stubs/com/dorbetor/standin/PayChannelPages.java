/*
 * Stand-in code: the pay channels' side of the payment gateway stand-in (a billing stand-in). It
 * makes each new order's pay parameter in the form its channel reads (PayGateway.ChannelParams) and
 * serves the pay pages that the TenPay and WeChat WAP channels open. No page takes a payment: the
 * TenPay page leads back to the app unpaid (pay_result=1), the WeChat page only says so.
 */
package com.dorbetor.standin;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class PayChannelPages implements StandInServer.Part {

	public static final String PREFIX = "/wap/";

	private final StandInServer server;

	public PayChannelPages(StandInServer server) {
		this.server = server;
	}

	/** The pay parameter of each channel's pay type (the data's "payTypes"). */
	static void addParams(Map<Integer, PayGateway.ChannelParams> params, StandInServer server) {
		String pages = "http://" + server.host() + PREFIX;
		params.put(401, (type, order) -> "out_trade_no=\"" + order.getString("OrderID") + "\"&subject=\""
				+ subject(order) + "\"&total_fee=\"" + String.format("%.2f", order.getInt("Amount") / 100.0) + "\"");
		params.put(403, (type, order) -> "order_no=" + order.getString("OrderID") + "&total_amount="
				+ order.getInt("Amount") + "&goods_name=" + enc(subject(order)));
		params.put(402, (type, order) -> pages + "tenpay?order=" + order.getString("OrderID")
				+ "&return_url=" + enc(pages + "tenpay/return"));
		params.put(404, (type, order) -> new JSONObject()
				.put("url", pages + "wechat?order=" + order.getString("OrderID")).toString());
		// UnionPay: the transaction number, the order id's digits
		params.put(4, (type, order) -> order.getString("OrderID").replaceAll("\\D", ""));
		// SMS: the carrier's billing number, then the SMS text
		String[] ports = {"1065842230", "1065502231", "1065902232"};
		for (int i = 0; i < ports.length; i++) {
			String port = ports[i];
			params.put(30 + i, (type, order) -> port + "#" + order.getString("OrderID"));
		}
	}

	static String subject(JSONObject order) {
		return order.optString("FeeID").isEmpty() ? "充值" : order.optString("FeeID");
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	@Override
	public byte[] answer(String path, String body) throws Exception {
		Map<String, String> q = GameApi.form(body);
		String page = path.substring(PREFIX.length());
		if (page.equals("tenpay/return")) {
			return html("财付通", "<p>支付未完成。</p>");
		}
		JSONObject order = server.child("payOrders").optJSONObject(String.valueOf(q.get("order")));
		if (order == null) {
			return null;
		}
		String about = "<p>订单 " + order.getString("OrderID") + "，金额 "
				+ String.format("%.2f", order.getInt("Amount") / 100.0) + " 元。</p>"
				+ "<p>这是支付网关的替身页面，不能付款。</p>";
		if (page.equals("tenpay") && q.containsKey("return_url")) {
			return html("财付通", about + "<a id=\"back\" href=\"" + q.get("return_url") + "?pay_result=1&order="
					+ order.getString("OrderID") + "\">返回应用</a>");
		}
		if (page.equals("wechat")) {
			return html("微信支付", about + "<p>请返回应用。</p>");
		}
		return null;
	}

	private static byte[] html(String title, String content) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + content + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}
}
