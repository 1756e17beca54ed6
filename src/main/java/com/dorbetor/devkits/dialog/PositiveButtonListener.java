/*
 * Forwards a positive-button click to the builder's positive listener, looked up at click time,
 * with the dialog and BUTTON_POSITIVE. The dialog is not dismissed here.
 */
package com.dorbetor.devkits.dialog;

import android.app.Dialog;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {

    private CommonAlertDialog.Builder builder;
    private CommonAlertDialog dialog;

    PositiveButtonListener(CommonAlertDialog.Builder builder, CommonAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.builder.positiveListener != null)
            this.builder.positiveListener.onClick(this.dialog, Dialog.BUTTON_POSITIVE);
    }

}
