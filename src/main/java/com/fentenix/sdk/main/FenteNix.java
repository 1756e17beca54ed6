/*
 * Static entry points. init stores the context and app id in shared statics. startCharge registers
 * the result callback, then starts loading the pay types.
 */
package com.fentenix.sdk.main;

import android.app.Activity;

import com.fentenix.DeviceInfo;
import com.fentenix.core.hub.PayHubManager;
import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.network.protocol.RequestInfo;

/** The payment SDK's entry: init once with the app id, then startCharge for a recharge. */
public final class FenteNix {

	private FenteNix() {
	}

	/**
	 * Sets the SDK's context and the app id every request carries. screenMark (the caller passes
	 * 1) is not used here.
	 */
	public static void init(Activity activity, int screenMark, String appId) {
		DeviceInfo.getInstance().setContext(activity);
		// A static default, so it holds for every later request until init runs again.
		RequestInfo.defaultAppId = appId;
	}

	/**
	 * Recharges account: asks the gateway for the pay types, lets the user enter the amount and
	 * pick one, then starts that channel. The result goes to callback (once).
	 */
	public static void startCharge(Activity activity, AccountBean account, IPayResultCallback callback) {
		// Registered first, so even a failure in the pay type load reaches callback.
		PayHubManager.start(callback);
		new PayTypeChooser(activity, account).load();
	}
}
