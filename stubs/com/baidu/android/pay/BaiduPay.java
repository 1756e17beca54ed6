/*
 * Stand-in for the Baidu Wallet SDK's pay call (not served by any registry here). A payment stand-in:
 * it reads the order parameter it is given and ends unpaid, the user having cancelled
 * (RESULT_CANCEL), or failed (RESULT_FAIL) when the parameter names no order. Only a test's own call
 * (succeedNextPay) makes the next payment succeed. The result comes back on the main thread.
 */
package com.baidu.android.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class BaiduPay {

	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_CANCEL = 2;
	public static final int RESULT_FAIL = 3;

	private static boolean succeedNext;

	private BaiduPay() {
	}

	/** For a test only: the next doPay ends paid. */
	public static synchronized void succeedNextPay() {
		succeedNext = true;
	}

	/** orderInfo: the gateway's pay parameter, key=value pairs joined by '&' with order_no among them. */
	public static void doPay(Context context, String orderInfo, final PayCallBack callBack) {
		final int code;
		final String desc;
		if (orderInfo == null || !orderInfo.contains("order_no=")) {
			code = RESULT_FAIL;
			desc = "订单参数错误";
		} else if (takeSuccess()) {
			code = RESULT_SUCCESS;
			desc = "支付成功";
		} else {
			code = RESULT_CANCEL;
			desc = "用户取消支付";
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onPayResult(code, desc);
			}
		});
	}

	private static synchronized boolean takeSuccess() {
		boolean s = succeedNext;
		succeedNext = false;
		return s;
	}
}
