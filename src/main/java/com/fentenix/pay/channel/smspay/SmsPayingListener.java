/*
 * Dialog button listener that closes the dialog and then reports the order through onPaying,
 * passing the order ID and view schema captured when the listener was built.
 */
package com.fentenix.pay.channel.smspay;

import android.content.DialogInterface;

import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

final class SmsPayingListener implements DialogInterface.OnClickListener {
    private SMSPayHandler handler;
    private String orderId;
    private View_Schema viewSchema;

    SmsPayingListener(SMSPayHandler handler, String orderId, View_Schema viewSchema) {
        this.handler = handler;
        this.orderId = orderId;
        this.viewSchema = viewSchema;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
        handler.payCallback.onPaying(orderId, viewSchema);
    }
}
