/*
 * One instance serves one payment. The constructor shows a wait dialog, the channel reports its
 * order id, and every outcome method goes through end, which closes the dialog and hands the code,
 * the order id and a message to PayHubManager.finish. The dialog is always dismissed through
 * runOnUiThread, so the outcome methods may be called from worker threads. Only update with state
 * 1 ends without finish.
 */
package com.fentenix.pay.channel;

import android.app.Activity;

import com.dorbetor.haloplay.R;
import com.fentenix.core.hub.PayHubManager;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.interfaces.network.protocol.schemas.View_Schema;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * Where every pay channel reports its order and the end of its payment. The end goes once, through
 * PayHubManager.finish, to the caller's IPayResultCallback: 0 paid, 8888 ordered and not yet paid,
 * any other code unpaid, with the channel's own message. The order id rides as the signvalue.
 */
public class PayChannelCallback {

	/**
	 * Sent by onPaying, so the caller can tell an order that is still waiting from one that is
	 * paid or failed.
	 */
	public static final int RESULT_PAYING = 8888;

	private final Activity activity;
	private final IPayLoadingDialog loadingDialog;
	/**
	 * Fallback order id for outcomes whose own id is null, such as a cancel; it is null until
	 * updateOrderID is called.
	 */
	private String orderId;

	/** Shows the wait dialog that stays until the order is answered. */
	public PayChannelCallback(Activity activity) {
		this.activity = activity;
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage(activity.getString(R.string.fentenix_pay_ordering));
		// Creating and showing a dialog needs the UI thread, so the constructor must run there.
		loadingDialog.show();
	}

	/** The order is answered (placed or not). May come from any thread. */
	public void OnorderSuccess() {
		// Only posts the dismissal; a second call does no harm, because the dismisser checks
		// isShowing.
		activity.runOnUiThread(new LoadingDismisser(loadingDialog));
	}

	public void updateOrderID(String orderId) {
		this.orderId = orderId;
	}

	/** 0: the channel's own screen takes over; 1: the channel ended with its own message shown. */
	public void update(int state) {
		// Any state other than 1, including 0, does nothing.
		if (state == 1) {
			OnorderSuccess();
			// finish is not called on this path; the dialog closes and the hub is released.
			PayHubManager.release();
		}
	}

	public void onOrderFail(String orderId, int code, String msg) {
		end(orderId, code, msg);
	}

	/**
	 * payInfo and view are ignored, so this overload ends the payment just as the shorter one
	 * does.
	 */
	public void onOrderFail(String orderId, int code, String msg, String payInfo, View_Schema view) {
		end(orderId, code, msg);
	}

	/** An earlier order of this pay type is still open (6110, 6111). */
	public void onQueryPrev(String orderId, Paytype_Schema payType, int code, String msg) {
		// payType is ignored; the code and message go through unchanged.
		end(orderId, code, msg);
	}

	public void onPaySuccess(String orderId, View_Schema view) {
		end(orderId, 0, activity.getString(R.string.fentenix_pay_success));
	}

	public void onPayFail(String orderId, int code, String msg, View_Schema view) {
		end(orderId, code, msg);
	}

	public void onPayCancel(int code) {
		// A cancel carries no order id, so end falls back to the id given to updateOrderID.
		end(null, code, activity.getString(R.string.fentenix_pay_cancelled));
	}

	/** Ordered; whether it is paid, the gateway tells later. */
	public void onPaying(String orderId, View_Schema view) {
		end(orderId, RESULT_PAYING, activity.getString(R.string.fentenix_pay_paying));
	}

	private void end(String orderId, int code, String msg) {
		OnorderSuccess();
		// For example, after updateOrderID with id A, a call to onPayCancel with code 7 ends as
		// finish(7, A, cancel text), and onPaySuccess with id B ends as finish(0, B, success
		// text).
		PayHubManager.finish(code, orderId != null ? orderId : this.orderId, msg);
	}

	/**
	 * Static and holding only the dialog, so the posted task keeps no reference to the callback or
	 * its activity field.
	 */
	private static final class LoadingDismisser implements Runnable {
		private final IPayLoadingDialog dialog;

		LoadingDismisser(IPayLoadingDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void run() {
			// Guards against dismissing a dialog that is already closed, for example when a second
			// outcome arrives.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
