/*
 * Handles the button of the failure dialog that OrderCallback shows when the payment URL cannot be
 * opened.
 */
package com.fentenix.pay.channel.weixinpay;

import android.content.DialogInterface;

final class PayFailDialogListener implements DialogInterface.OnClickListener {
	
	 private OrderCallback cb;
	 PayFailDialogListener(OrderCallback cb){
		 this.cb = cb;
	 }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
	
        // Charge orders report -987124 and others -987123, both with an empty message. The
        // activity is finished either way.
        if (cb.activity.orderBean.isCharge()) {
            WeixinPayHandler.mCallback.onPayFail(cb.activity.orderId, -987124, "", null);
        } else {
            WeixinPayHandler.mCallback.onPayFail(cb.activity.orderId, -987123, "", null);
        }
        cb.activity.finish();
	}
}
