/*
 * Runs one WAP payment as an activity. onCreate places the order, and either the page's return or
 * a failure ends it through WeixinPayHandler.mCallback.
 */
package com.fentenix.pay.channel.weixinpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorbetor.haloplay.R;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;

/**
 * Sends the WeChat order and opens its WAP pay page (sub-channel 103) for a result (987123). Back
 * from the page, the order is reported as placed: whether it was paid, the gateway tells.
 */
public class WeixinWapPayActivity extends Activity {
	static final String TAG = WeixinWapPayActivity.class.getSimpleName();

	String orderId;
	OrderBean orderBean;
	PayInfoBean payInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderBean = WeixinPayHandler.orderBean;
		new OnOrder().order(this, orderBean, new OrderCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked. resultCode and data are ignored, so any return from
		// the page reports onPaying.
		if (requestCode == 987123) {
			WeixinPayHandler.mCallback.onPaying(orderId, null);
			finish();
		}
	}

	/** The WeChat payment can't go on: the wait dialog goes; with report, the failure is reported. */
	void doWechatPayFailure(boolean report) {
		WeixinPayHandler.mCallback.OnorderSuccess();
		if (report) {
			// Example: a charge order reports -987124, and any other order reports -987123.
			WeixinPayHandler.mCallback.onPayFail(orderId, orderBean.isCharge() ? -987124 : -987123,
					getString(R.string.fentenix_wechat_pay_fail), null);
		}
	}

	void finishActivity() {
		// Always reports the failure before finishing.
		doWechatPayFailure(true);
		finish();
	}
}
