/*
 * Stand-in for Alipay's payment SDK (PayTask), which can't be had here. A payment stand-in: it reads
 * the order string it is given and ends unpaid, the user having cancelled (6001), or failed (6002)
 * when the order string names no order. Only a test's own call (succeedNextPay) makes the next
 * payment succeed (9000). The reply has the form resultStatus={..};memo={..};result={..}.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean succeedNext;

	/**
	 * The activity is ignored and no screen shows, whereas Alipay's PayTask uses it to show its
	 * payment screens.
	 */
	public PayTask(Activity activity) {
	}

	/** For a test only: the next pay() ends paid. */
	public static synchronized void succeedNextPay() {
		succeedNext = true;
	}

	/** Blocks like the SDK's call (run it off the main thread) and returns the payment's end. */
	public String pay(String orderInfo) {
		String status;
		String memo;
		if (orderInfo == null || !orderInfo.contains("out_trade_no=")) {
			status = "6002";
			memo = "订单信息不全";
		} else if (takeSuccess()) {
			status = "9000";
			memo = "支付成功";
		} else {
			status = "6001";
			memo = "用户中途取消";
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={"
				+ ("9000".equals(status) ? orderInfo + "&success=\"true\"" : "") + "}";
	}

	private static synchronized boolean takeSuccess() {
		boolean s = succeedNext;
		succeedNext = false;
		return s;
	}
}
