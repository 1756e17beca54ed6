/*
 * Hands an order and its callback to UpPayResultActivity through static fields, then starts that
 * activity, which does the rest of the payment.
 */
package com.fentenix.pay.channel.uppay;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.pay.channel.PayChannelCallback;

/**
 * The UnionPay channel: UpPayResultActivity sends the order, runs the UnionPay plugin and reports
 * to mCallback.
 */
public class UpPayHandler {
	/**
	 * Static so the started activity can read them; each new handler overwrites both for the next
	 * payment.
	 */
	static PayChannelCallback mCallback;
	static OrderBean orderBean;

	private final Activity activity;

	public UpPayHandler(Activity activity, OrderBean orderBean, PayChannelCallback callback) {
		this.activity = activity;
		UpPayHandler.orderBean = orderBean;
		mCallback = callback;
	}

	public void pay() {
		activity.startActivity(new Intent(activity, UpPayResultActivity.class));
	}
}
