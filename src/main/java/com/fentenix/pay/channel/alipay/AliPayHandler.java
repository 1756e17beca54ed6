/*
 * Drives one Alipay payment. pay sends the order through this package's OnOrder with an
 * OrderResponseCallback. startAliPay runs the given order string on a new AliPayThread, and
 * AliPayResultHandler, created in the constructor, is the Handler kept for the result. The fields
 * are package-private so the helper classes of the package can reach them.
 */
package com.fentenix.pay.channel.alipay;

import android.app.Activity;
import android.os.Handler;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.pay.channel.PayChannelCallback;

/**
 * The Alipay channel: sends the order, hands its pay parameter (the order string) to Alipay's
 * PayTask and reports Alipay's answer to payCallback.
 */
public class AliPayHandler {
	static final String TAG = AliPayHandler.class.getSimpleName();

	Activity activity;
	OrderBean orderBean;
	PayChannelCallback payCallback;
	/**
	 * Not set by the constructor.
	 */
	PayInfoBean payInfo;
	Handler resultHandler;

	public AliPayHandler(Activity activity, OrderBean orderBean, PayChannelCallback payCallback) {
		this.activity = activity;
		this.orderBean = orderBean;
		this.payCallback = payCallback;
		// A Handler binds to the Looper of the thread that creates it, so the constructor must run
		// on a thread that has one, normally the UI thread.
		resultHandler = new AliPayResultHandler(this);
	}

	public void pay() {
		new OnOrder().order(activity, orderBean, new OrderResponseCallback(this));
	}

	void startAliPay(String orderString) {
		// Each call starts a new thread.
		new AliPayThread(this, orderString).start();
	}
}
