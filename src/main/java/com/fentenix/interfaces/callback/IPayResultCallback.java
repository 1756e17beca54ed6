/*
 * PayHubManager.finish is what calls onPayResult, at most once for each start.
 */
package com.fentenix.interfaces.callback;

/**
 * Receives the outcome of a payment started with FenteNix.startCharge: 0 paid, 8888 order placed,
 * any other code a failure or cancel with its message.
 */
public interface IPayResultCallback {

	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
