/*
 * Stand-in for the Baidu Wallet SDK's PayCallBack (not served by any registry here): how the SDK hands
 * the end of a payment back to the app. BaiduPay is the stand-in that calls it.
 */
package com.baidu.android.pay;

public interface PayCallBack {

	/** statecode: BaiduPay.RESULT_*; payDesc: the SDK's text for it. */
	void onPayResult(int statecode, String payDesc);

	/** True when the app hides its own loading dialog while the SDK shows its screens. */
	boolean isHideLoadingDialog();
}
