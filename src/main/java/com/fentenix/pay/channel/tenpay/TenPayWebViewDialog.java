/*
 * Hosts the TenPay pay page in a WebView that fills the dialog. The constructor builds the wait
 * dialog and the WebView, then loads the page at once; TenPayWebViewClient and the back key decide
 * how it ends.
 */
package com.fentenix.pay.channel.tenpay;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorbetor.haloplay.R;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * TenPay's pay page in a full-screen dialog. The page ends by going to returnUrl (pay_result=0:
 * paid); back closes it as cancelled. TenPayWebViewClient watches the page.
 */
public class TenPayWebViewDialog extends Dialog {
	static final String TAG = TenPayWebViewDialog.class.getSimpleName();

	IPayLoadingDialog progressDialog;
	String returnUrl;
	TenPayListener payListener;

	public TenPayWebViewDialog(Activity activity, String url, String returnUrl, TenPayListener payListener) {
		super(activity, android.R.style.Theme_Light_NoTitleBar);
		this.returnUrl = returnUrl;
		this.payListener = payListener;
		// Made and labelled here but not shown here; closeDialog hides it only when it is showing.
		progressDialog = new IPayLoadingDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.fentenix_tenpay_loading));
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new TenPayWebViewClient(this));
		setContentView(webView);
		// Loaded last, after the client is set, so TenPayWebViewClient sees the page from its
		// first request.
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Closes first, with no toast, then reports the cancel, so the listener runs after the
		// page is gone.
		closeDialog(null);
		payListener.PayCancel(true);
	}

	/** Closes the page (and its wait dialog), showing message if there is one. */
	void closeDialog(String message) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		dismiss();
		if (message != null) {
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
