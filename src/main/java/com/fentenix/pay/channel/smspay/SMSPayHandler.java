/*
 * Drives one SMS payment. pay sends the order through this package's OnOrder with a
 * SmsOrderResponseCallback. startSmsPay passes the pay parameter and order id to SmsBilling.pay
 * with a SmsPayResultCallback, and the show methods give the user a toast or a dialog. The dialog
 * buttons are served by listener classes that receive this handler, and for the result dialog also
 * the order id and view.
 */
package com.fentenix.pay.channel.smspay;

import android.app.Activity;
import android.widget.Toast;

import com.dorbetor.haloplay.R;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.schemas.View_Schema;
import com.fentenix.pay.channel.PayChannelCallback;
import com.fentenix.sms.SmsBilling;
import com.fentenix.ui.widget.CommonDialog;

/**
 * The SMS channel (pay types 30, 31, 32: the three carriers): sends the order, hands its pay
 * parameter to the carrier's SMS billing and reports the billing's answer to payCallback.
 */
public class SMSPayHandler {
    static final String TAG = SMSPayHandler.class.getSimpleName();

    Activity activity;
    OrderBean orderBean;
    PayChannelCallback payCallback;
    /**
     * Not set by the constructor; startSmsPay reads the order id from it, so it must be filled
     * before that call.
     */
    PayInfoBean payInfoBean;

    public SMSPayHandler(Activity activity, OrderBean orderBean, PayChannelCallback payCallback) {
        this.activity = activity;
        this.orderBean = orderBean;
        this.payCallback = payCallback;
    }

    public void pay() {
        new OnOrder().order(activity, orderBean, new SmsOrderResponseCallback(this));
    }

    void startSmsPay(String payParam) {
        // The order id passed to the billing comes from payInfoBean, not from the order sent
        // earlier.
        SmsBilling.pay(payParam, payInfoBean.getOrderID(), new SmsPayResultCallback(this));
    }

    /** The billing took the SMS: the user says whether the charge SMS came (paid) or not yet. */
    void showPayResultDialog(String msg, String orderId, View_Schema view, Activity activity) {
        // Not cancelable, so the dialog closes only through one of its two buttons, paid or later.
        // It uses the activity passed in, not the handler's field.
        new CommonDialog.Builder(activity)
                .setTitle(activity.getString(R.string.fentenix_pay_tip))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.fentenix_sms_paid), new SmsPaySuccessListener(this, orderId, view))
                .setNeutralButton(activity.getString(R.string.fentenix_sms_later), new SmsPayingListener(this, orderId, view))
                .show();
    }

    void showMessage(String msg) {
        // Shown on the handler's own activity, for the long duration.
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    void showPendingMessage(String msg) {
        // Unlike the result dialog, this one stays cancelable and has a single OK button, served
        // by SmsDismissListener.
        new CommonDialog.Builder(activity)
                .setTitle(activity.getString(R.string.fentenix_pay_tip))
                .setMessage(msg)
                .setPositiveButton(activity.getString(R.string.fentenix_ok), new SmsDismissListener(this))
                .show();
    }
}
