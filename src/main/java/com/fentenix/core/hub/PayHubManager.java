/*
 * Keeps one pending result callback for the running payment. start replaces it, and finish takes
 * and clears it under the class lock.
 */
package com.fentenix.core.hub;

import com.fentenix.interfaces.callback.IPayResultCallback;

/**
 * Holds the running payment, as the callback that gets its result.
 * finish delivers the result once; release ends the payment without a result.
 */
public final class PayHubManager {

	private static IPayResultCallback callback;

	private PayHubManager() {
	}

	public static synchronized void start(IPayResultCallback cb) {
		callback = cb;
	}

	/** Ends the running payment and hands its result to the caller's callback (once). */
	public static void finish(int resultCode, String signvalue, String resultInfo) {
		IPayResultCallback cb;
		synchronized (PayHubManager.class) {
			cb = callback;
			release();
		}
		// The callback runs outside the lock, and since the field is already cleared, a second
		// finish or a finish after release does nothing.
		if (cb != null) {
			cb.onPayResult(resultCode, signvalue, resultInfo);
		}
	}

	/** Ends the running payment; a later result is dropped. */
	public static synchronized void release() {
		callback = null;
	}
}
