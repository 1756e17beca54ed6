/*
 * Checks that the pay URL names its return page, then opens that URL in TenPayWebViewDialog.
 * Results go to the given listener; callback only hears of a pay URL without return_url.
 */
package com.fentenix.pay.channel.tenpay.plugin;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.pay.channel.PayChannelCallback;
import com.fentenix.pay.channel.tenpay.TenPayListener;
import com.fentenix.pay.channel.tenpay.TenPayWebViewDialog;

/**
 * TenPay's page plugin (sub-channel 9): the pay parameter is the pay page's URL, whose return_url
 * names the page the payment ends on.
 */
public class TenPayPluginHandler {

	public void handler(PayInfoBean payInfo, PayChannelCallback callback, Activity activity,
			OrderBean orderBean, TenPayListener listener) {
		// getQueryParameter gives the decoded value of return_url, or null when the query lacks
		// it.
		String returnUrl = Uri.parse(payInfo.getPayParam()).getQueryParameter("return_url");
		if (TextUtils.isEmpty(returnUrl)) {
			// Code 600 with the channel-down text; no page opens and the listener never fires.
			callback.onOrderFail(payInfo.getOrderID(), 600,
					activity.getString(com.dorbetor.haloplay.R.string.fentenix_pay_channel_down));
			return;
		}
		new TenPayWebViewDialog(activity, payInfo.getPayParam(), returnUrl, listener).show();
	}
}
