/*
 * Passes the order and its callback to WeixinWapPayActivity through static fields and starts that
 * activity, which does the rest.
 */
package com.fentenix.pay.channel.weixinpay;

import android.app.Activity;
import android.content.Intent;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.pay.channel.PayChannelCallback;

/**
 * The WeChat channel (WAP pay page only): WeixinWapPayActivity sends the order, opens its pay page
 * and reports to mCallback.
 */
public class WeixinPayHandler {
	/**
	 * Static so the started activity can read them; each new handler overwrites both.
	 */
	static PayChannelCallback mCallback;
	static OrderBean orderBean;

	private final Activity activity;

	public WeixinPayHandler(Activity activity, OrderBean orderBean, PayChannelCallback callback) {
		this.activity = activity;
		WeixinPayHandler.orderBean = orderBean;
		mCallback = callback;
	}

	public void pay() {
		activity.startActivity(new Intent(activity, WeixinWapPayActivity.class));
	}
}
