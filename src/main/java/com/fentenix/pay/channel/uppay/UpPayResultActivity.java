/*
 * Runs one UpPay payment as an activity. onCreate places the order, startUpPay opens the plugin,
 * and onActivityResult maps the plugin's answer to the channel callback and then finishes.
 */
package com.fentenix.pay.channel.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorbetor.haloplay.R;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.unionpay.UpPayPlugin;

/**
 * Sends the UnionPay order, starts the UnionPay plugin with its transaction number and reports the
 * plugin's result ("success", "fail" or "cancel") to UpPayHandler.mCallback.
 */
public class UpPayResultActivity extends Activity {
	static final String TAG = UpPayResultActivity.class.getSimpleName();
	/**
	 * Ties startPay to onActivityResult; a result with any other request code is left alone.
	 */
	private static final int REQUEST_UPPAY = 10;

	OrderBean orderBean;
	PayInfoBean payInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderBean = UpPayHandler.orderBean;
		new OnOrder().order(this, orderBean, new UpPayOrderCallback(this));
	}

	void startUpPay() {
		// Needs payInfo set from the order's reply first; its pay parameter goes to the plugin as
		// it is.
		UpPayPlugin.startPay(this, payInfo.getPayParam(), REQUEST_UPPAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_UPPAY) {
			return;
		}
		// With no data the result is null and falls to the cancel branch, as any unknown text
		// does. Matching ignores case, so "SUCCESS" counts as success.
		String result = data == null ? null : data.getStringExtra(UpPayPlugin.EXTRA_RESULT);
		if ("success".equalsIgnoreCase(result)) {
			UpPayHandler.mCallback.onPaySuccess(payInfo.getOrderID(), null);
		} else if ("fail".equalsIgnoreCase(result)) {
			UpPayHandler.mCallback.onPayFail(payInfo.getOrderID(), -1, getString(R.string.fentenix_uppay_fail), null);
		} else {
			UpPayHandler.mCallback.onPayCancel(-101);
		}
		finish();
	}
}
