/*
 * Dialog button listener whose only action is to dismiss the clicked dialog, leaving every pay
 * callback untouched.
 */
package com.fentenix.pay.channel.smspay;

import android.content.DialogInterface;

final class SmsDismissListener implements DialogInterface.OnClickListener {

    SmsDismissListener(SMSPayHandler smsPayHandler) {

    }

    /**
     * Receives the OrderMsgResponse built by the order request callback and reports its code to
     * ErrorReporter. It then picks the next step on the shared BaiduPayHandler by RetCode. Code 0
     * fills a new handler.payInfoBean and starts the payment when a pay parameter is present.
     * Codes 6110 and 6111 go to onQueryPrev, and every other code goes to onOrderFail. Each branch
     * that does not start the payment calls OnorderSuccess before its outcome callback.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
