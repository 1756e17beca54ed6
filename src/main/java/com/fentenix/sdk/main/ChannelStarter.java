/*
 * Maps a pay type number to its channel handler and calls pay at once. Each case gets a new
 * PayChannelCallback on the same activity, and an unknown type ends the payment through
 * PayHubManager instead.
 */
package com.fentenix.sdk.main;

import android.app.Activity;

import com.dorbetor.haloplay.R;
import com.fentenix.core.hub.PayHubManager;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.pay.channel.PayChannelCallback;
import com.fentenix.pay.channel.alipay.AliPayHandler;
import com.fentenix.pay.channel.baidupay.BaiduPayHandler;
import com.fentenix.pay.channel.smspay.SMSPayHandler;
import com.fentenix.pay.channel.tenpay.TenPayHandler;
import com.fentenix.pay.channel.uppay.UpPayHandler;
import com.fentenix.pay.channel.weixinpay.WeixinPayHandler;
import com.fentenix.payflow.BankCardPayHandler;

/**
 * Starts the channel of the chosen pay type (order.getPayChannel().PayType) with the order: each
 * channel's handler sends the order (OnOrder) and reports its result to PayHubManager.finish.
 */
final class ChannelStarter {

	private ChannelStarter() {
	}

	static void start(Activity activity, OrderBean order) {
		// Example: PayType 31 starts SMSPayHandler, just as 30 and 32 do. PayType 5 matches no
		// case and ends with 1001 and the unsupported-charge text.
		switch (order.getPayChannel().PayType) {
		// the channels' handlers start here, one case per pay type
		case 401:
			new AliPayHandler(activity, order, new PayChannelCallback(activity)).pay();
			break;
		case 402:
			new TenPayHandler(activity, order, new PayChannelCallback(activity)).pay();
			break;
		case 403:
			new BaiduPayHandler(activity, order, new PayChannelCallback(activity)).pay();
			break;
		case 404:
			new WeixinPayHandler(activity, order, new PayChannelCallback(activity)).pay();
			break;
		case 4:
			new UpPayHandler(activity, order, new PayChannelCallback(activity)).pay();
			break;
		case 6:
			new BankCardPayHandler(activity, order, new PayChannelCallback(activity)).pay();
			break;
		case 30:
		case 31:
		case 32:
			new SMSPayHandler(activity, order, new PayChannelCallback(activity)).pay();
			break;
		default:
			// No channel starts on this path, so this finish is the payment's only result.
			PayHubManager.finish(1001, null, activity.getString(R.string.fentenix_charge_unsupported));
		}
	}
}
