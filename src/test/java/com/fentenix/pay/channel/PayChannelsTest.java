/*
 * Drives one recharge per pay channel under Robolectric against the StandIn server, from the
 * channel choice to the PayResult callback. recharge() builds an AccountBean with the voucher that
 * setUp writes into the server's account data and starts FenteNix.startCharge. It then fills the
 * amount and clicks the row of payType in the choice dialog. Each channel's page or plugin is
 * driven to the user's decision. assertResult then waits for PayResult and checks that exactly one
 * new order of that pay type is in "payOrders". recharge resets payType, ordersBefore and
 * result.code, so each assertResult checks only the recharge just before it.
 */
package com.fentenix.pay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorbetor.haloplay.R;
import com.dorbetor.haloplay.StandIn;
import com.dorbetor.standin.StandInServer;
import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.network.host.HostSource;
import com.fentenix.pay.channel.tenpay.TenPayWebViewDialog;
import com.fentenix.pay.channel.uppay.UpPayResultActivity;
import com.fentenix.pay.channel.weixinpay.WeixinWapPayActivity;
import com.fentenix.sdk.main.FenteNix;
import com.sun.net.httpserver.HttpServer;
import com.unionpay.UpPayPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A recharge through each pay channel, from the channel choice to the caller's IPayResultCallback. */
@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {

	/**
	 * Must be a key of the server's "accounts", or setUp's getJSONObject throws JSONException.
	 */
	private static final String NAME = "13800000001";

	private StandInServer server;
	private Activity activity;
	/**
	 * One instance is reused across recharges. recharge sets code back to null, so waiting for a
	 * non-null code sees only the current recharge's callback.
	 */
	private final PayResult result = new PayResult();
	private int payType;
	/**
	 * The number of orders of payType counted just before the recharge, so assertResult can expect
	 * exactly one more.
	 */
	private int ordersBefore;
	/** When set, the host the order itself goes to (the pay types still come from the stand-in). */
	private String orderHost;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		// This is the same voucher that recharge puts on its AccountBean, so the requests carry a
		// voucher the server holds for NAME.
		server.data.getJSONObject("accounts").getJSONObject(NAME).put("Voucher", "paychannels-voucher");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void eachChannelsOrderReachesTheGatewayAndEndsUnpaidWithItsMessage() throws Exception {
		recharge(401); // Alipay: the user cancels in PayTask (6001)
		assertResult(-101, "支付已取消");
		recharge(403); // Baidu Wallet: cancelled
		assertResult(-101, "支付已取消");
		recharge(30); // SMS billing: the user declines to send (110009)
		assertResult(-101, "支付已取消");

		recharge(402); // TenPay: its page leads back with pay_result=1
		// The dialog appears only after the order comes back, so the test polls for it rather than
		// reading the latest dialog at once.
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TenPayWebViewDialog);
		TenPayWebViewDialog dialog = (TenPayWebViewDialog) ShadowDialog.getLatestDialog();
		// The WebView is taken as the first child of the dialog's content view, so this depends on
		// the dialog's layout.
		WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Robolectric's WebView loads nothing itself, so the test fetches the last loaded URL from
		// the server to read the page's link back.
		String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(),
				StandardCharsets.UTF_8);
		// The first href on the page is taken as the way back; group(1) is the URL between the
		// quotes.
		Matcher back = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		assertTrue(html, back.find());
		// The link goes to the dialog's own WebViewClient as a navigation from the page would.
		// That client ends the payment, and the pay_result=1 in the link leads to the -1 checked
		// next.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back.group(1));
		assertResult(-1, "财付通支付未完成");

		recharge(4); // UnionPay: the plugin answers "cancel"
		// The recharge started UpPayResultActivity from activity. getNextStartedActivity consumes
		// that intent so later checks don't see it again.
		UpPayResultActivity upPay = Robolectric.buildActivity(UpPayResultActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// UpPayResultActivity starts the plugin for a result. The test builds the plugin screen
		// from that intent and feeds its result code and intent back through receiveResult, as
		// Android would deliver onActivityResult.
		ShadowActivity.IntentForResult plugin = startedForResult(upPay);
		Activity pluginScreen = Robolectric.buildActivity(UpPayPlugin.class, plugin.intent).setup().get();
		shadowOf(upPay).receiveResult(plugin.intent, shadowOf(pluginScreen).getResultCode(),
				shadowOf(pluginScreen).getResultIntent());
		assertResult(-101, "支付已取消");

		recharge(404); // WeChat WAP: back from its pay page, the order stays open (8888)
		WeixinWapPayActivity wechat = Robolectric.buildActivity(WeixinWapPayActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult wap = startedForResult(wechat);
		// The WAP page must be on the server's /wap/wechat path, which shows the gateway's pay URL
		// reached the activity.
		assertTrue(wap.intent.getDataString(), wap.intent.getDataString().startsWith("http://" + server.host() + "/wap/wechat"));
		// RESULT_CANCELED with no data is what a back press gives. The expected end is 8888 with
		// an order left open, not the -101 of the other cancels.
		shadowOf(wechat).receiveResult(wap.intent, Activity.RESULT_CANCELED, null);
		assertResult(8888, "已下单，支付结果以到账为准");
	}

	@Test
	public void anOrderTheGatewayRefusesEndsWithTheGatewaysCodeAndMessage() throws Exception {
		// The gateway refuses the order, so no order is recorded. assertResult is not used here
		// because it expects one new order, and the count is compared with ordersBefore instead.
		recharge(30, "50"); // above the SMS billing's 30 yuan
		StandIn.waitFor(() -> result.code != null);
		assertEquals((Integer) 6002, result.code);
		assertEquals("金额超出该支付方式的限额", result.info);
		assertEquals(ordersBefore, orders(30));
	}

	@Test
	public void anOrderReplyWithoutRetCodeEndsAsAFailedOrder() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for orderHost.
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/", exchange -> {
			// The length 2 must equal the two bytes of "{}" that are written next.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		gateway.start();
		try {
			// recharge switches HostSource.SETTING to this host only after the pay types have
			// loaded, so only the order request reaches this gateway.
			orderHost = "127.0.0.1:" + gateway.getAddress().getPort();
			recharge(401);
			StandIn.waitFor(() -> result.code != null);
			assertEquals((Integer) 1001, result.code);
			assertEquals(activity.getString(R.string.ipay_common_pay_fail), result.info);
		} finally {
			gateway.stop(0);
			// Puts the host back to the StandIn server. A system property outlives this test in
			// the same JVM.
			System.setProperty(HostSource.SETTING, server.host());
		}
	}

	private void recharge(int payType) throws Exception {
		recharge(payType, "10");
	}

	/** Starts a recharge of yuan and picks payType in the channel choice. */
	private void recharge(int payType, String yuan) throws Exception {
		this.payType = payType;
		// Counted before anything is started, so the order this recharge makes is the only
		// difference assertResult sees.
		ordersBefore = orders(payType);
		result.code = null;
		AccountBean account = new AccountBean(activity);
		account.setLoginName(NAME);
		account.setVoucher("paychannels-voucher");
		FenteNix.init(activity, 1, "paychannels");
		FenteNix.startCharge(activity, account, result);
		// chooser() stays null until the dialog holding the pay-type list is showing, which
		// happens after the types arrive.
		StandIn.waitFor(() -> chooser() != null);
		AlertDialog chooser = chooser();
		((EditText) chooser.findViewById(R.id.fentenix_charge_amount)).setText(yuan);
		JSONArray types = server.data.getJSONArray("payTypes");
		int position = 0;
		// position is payType's index in the server's list, on the premise that the list view
		// shows the types in that order. An absent payType runs past the end, where getJSONObject
		// throws.
		while (types.getJSONObject(position).getInt("PayType") != payType) {
			position++;
		}
		// Set only now, after the channel list came from the StandIn server, so only the order
		// request goes to orderHost.
		if (orderHost != null) {
			System.setProperty(HostSource.SETTING, orderHost);
		}
		((ListView) chooser.findViewById(R.id.fentenix_charge_paytypes)).performItemClick(null, position, position);
	}

	/** The recharge's order reached the gateway, and its end came back as code and info. */
	private void assertResult(int code, String info) throws Exception {
		StandIn.waitFor(() -> result.code != null);
		assertEquals(ordersBefore + 1, orders(payType));
		assertEquals(info, (Integer) code, result.code);
		assertEquals(info, result.info);
	}

	private static AlertDialog chooser() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Loading or TenPay dialogs give null here: the dialog is returned only while it shows and
		// only when it holds the pay-type list.
		return d != null && d.isShowing() && d.findViewById(R.id.fentenix_charge_paytypes) != null ? d : null;
	}

	private int orders(int payType) throws Exception {
		JSONObject all = server.child("payOrders");
		int n = 0;
		for (Iterator<String> ids = all.keys(); ids.hasNext();) {
			// optInt gives 0 when PayType is missing, so such orders never count toward a positive
			// pay type.
			n += all.optJSONObject(ids.next()).optInt("PayType") == payType ? 1 : 0;
		}
		return n;
	}

	private static ShadowActivity.IntentForResult startedForResult(Activity a) throws Exception {
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// The one-element array lets the lambda keep the intent it polled.
		// getNextStartedActivityForResult consumes the entry, so the stored one is the only copy.
		StandIn.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
		return started[0];
	}

	/**
	 * Keeps only the code and info of the last onPayResult; signvalue is dropped.
	 */
	static final class PayResult implements IPayResultCallback {
		Integer code;
		String info;

		@Override
		public void onPayResult(int resultCode, String signvalue, String resultInfo) {
			code = resultCode;
			info = resultInfo;
		}
	}
}
