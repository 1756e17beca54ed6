/*
 * Drives the TenPay web payment page inside TenPayWebViewDialog. It shows the dialog's progress
 * indicator while a page loads and hides it when loading ends or fails. A URL that starts with the
 * dialog's return URL marks the end of payment: "pay_result=0" means success and anything else
 * means cancel. Load errors reach the pay listener as PayError.
 */
package com.fentenix.pay.channel.tenpay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TenPayWebViewClient extends WebViewClient {
	private TenPayWebViewDialog dialog;

	TenPayWebViewClient(TenPayWebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i(TenPayWebViewDialog.TAG, "onPageFinished url " + url);
		if (dialog.progressDialog != null) {
			dialog.progressDialog.dismiss();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.e(TenPayWebViewDialog.TAG, "onPageStarted url " + url);
		if (dialog.progressDialog != null) {
			dialog.progressDialog.show();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		Log.d(TenPayWebViewDialog.TAG,
				"shouldOverrideUrlLoading loading url " + url);
		// For example, returnUrl followed by "?pay_result=0" reports PaySuccess, while
		// "?pay_result=1" reports PayCancel(false).
		if (url.startsWith(dialog.returnUrl)) {
			// 支付流程结束
			if (dialog.progressDialog != null) {
				dialog.progressDialog.dismiss();
				dialog.closeDialog(null);
			}
			view.stopLoading();
			if (url.contains("pay_result=0")) { // 支付成功
				dialog.payListener.PaySuccess();
			} else {
				dialog.payListener.PayCancel(false);
			}
		}
		// The base method's result still decides the return value, even for the return URL, whose
		// load was stopped above.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		Log.e(TenPayWebViewDialog.TAG, "onReceivedError failingUrl " + failingUrl
				+ " errorCode:" + errorCode);

		if (dialog.progressDialog != null) {
			dialog.progressDialog.dismiss();
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (dialog.payListener != null) {
			dialog.payListener.PayError(description);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling refuses the page on any certificate error, so the load stops instead of
		// proceeding.
		handler.cancel();
	}

}
