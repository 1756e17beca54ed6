/*
 * Turns the end of the pay page into one call on the handler's PayChannelCallback. It reads
 * callback, payInfo and activity from the handler when the result comes, not when the listener is
 * built.
 */
package com.fentenix.pay.channel.tenpay;

/**
 * The end of the TenPay page, reported to the handler's callback.
 */
public final class TenPayListener {
	private final TenPayHandler handler;

	TenPayListener(TenPayHandler handler) {
		this.handler = handler;
	}

	public void PaySuccess() {
		handler.callback.onPaySuccess(handler.payInfo.getOrderID(), handler.payInfo.getView_Schema());
	}

	/** byUser: the user closed the page; otherwise the page came back unpaid. */
	public void PayCancel(boolean byUser) {
		if (byUser) {
			// Same -101 that PayTypeChooser.RESULT_CANCEL and the other channels use for a cancel;
			// no order id goes with it.
			handler.callback.onPayCancel(-101);
		} else {
			handler.callback.onPayFail(handler.payInfo.getOrderID(), -1,
					handler.activity.getString(com.dorbetor.haloplay.R.string.fentenix_tenpay_unpaid),
					handler.payInfo.getView_Schema());
		}
	}

	public void PayError(String description) {
		handler.callback.onPayFail(handler.payInfo.getOrderID(), -1, description,
				handler.payInfo.getView_Schema());
	}
}
