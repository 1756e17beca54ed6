/*
 * Forwards a click on the negative button to the builder's negative listener, passing the dialog
 * and BUTTON_NEGATIVE. It does not dismiss the dialog, and a null listener makes the click do
 * nothing.
 */
package com.dorbetor.devkits.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {

    private CommonAlertDialog.Builder builder;
    private CommonAlertDialog dialog;

    NegativeButtonListener(CommonAlertDialog.Builder builder, CommonAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.builder.negativeListener != null)
            this.builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }

}
