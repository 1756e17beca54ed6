/*
 * Keeps one TenPay payment's state. The listener it builds reads callback and payInfo back from
 * this handler.
 */
package com.fentenix.pay.channel.tenpay;

import android.app.Activity;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.pay.channel.PayChannelCallback;

/**
 * The TenPay channel: sends the order; its pay page (sub-channel 9) opens in TenPayWebViewDialog,
 * whose end listener reports to callback.
 */
public class TenPayHandler {
	static final String TAG = TenPayHandler.class.getSimpleName();

	Activity activity;
	OrderBean orderBean;
	PayChannelCallback callback;
	/**
	 * Read by TenPayListener for every result it reports, so it must hold the placed order's pay
	 * info before the pay page ends.
	 */
	PayInfoBean payInfo;
	TenPayListener listener;

	public TenPayHandler(Activity activity, OrderBean orderBean, PayChannelCallback callback) {
		this.activity = activity;
		this.orderBean = orderBean;
		this.callback = callback;
		listener = new TenPayListener(this);
	}

	public void pay() {
		// Returns once the request is sent; TenPayOrderCallback, given this handler, takes over
		// from there.
		new OnOrder().order(activity, orderBean, new TenPayOrderCallback(this));
	}
}
