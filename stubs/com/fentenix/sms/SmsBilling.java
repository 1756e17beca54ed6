/*
 * Stand-in for the carrier SMS billing SDK behind the SMS channel (com.fentenix.sms), which can't be
 * had here. A payment stand-in: it sends no SMS. It reads the pay parameter (the billing number and
 * the SMS text, "port#content") and ends unpaid: the user declined to send (110009), or failed
 * (110000) when the parameter holds no number and text. Only a test's own call (succeedNextPay)
 * makes the next payment succeed. The result comes back on the main thread.
 */
package com.fentenix.sms;

import android.os.Handler;
import android.os.Looper;

import com.fentenix.sms.callback.PayCallback;

public final class SmsBilling {

	private static boolean succeedNext;

	private SmsBilling() {
	}

	/** For a test only: the next pay ends paid. */
	public static synchronized void succeedNextPay() {
		succeedNext = true;
	}

	public static void pay(String payParam, final String cpCode, final PayCallback callback) {
		String[] parts = payParam == null ? new String[0] : payParam.split("#", 2);
		final boolean paid;
		final String code;
		final String msg;
		if (parts.length < 2 || !parts[0].matches("\\d+") || parts[1].isEmpty()) {
			paid = false;
			code = "110000";
			msg = "计费参数错误";
		} else if (takeSuccess()) {
			paid = true;
			code = "";
			msg = "";
		} else {
			paid = false;
			code = "110009";
			msg = "用户取消发送计费短信";
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.callbackHandler(paid, 0, cpCode, code, msg);
			}
		});
	}

	private static synchronized boolean takeSuccess() {
		boolean s = succeedNext;
		succeedNext = false;
		return s;
	}
}
