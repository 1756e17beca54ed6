/*
 * Declares one call that starts a recharge for a login name and voucher from an activity,
 * reporting through the callback.
 */
package com.dorbetor.framework.service;

import android.app.Activity;

import com.fentenix.interfaces.callback.IPayResultCallback;

/** Starts a recharge through the payment SDK; the result comes back to listener. */
public interface PayService {

	void startPay(Activity activity, String appId, String loginName, String voucher,
			IPayResultCallback listener);
}
