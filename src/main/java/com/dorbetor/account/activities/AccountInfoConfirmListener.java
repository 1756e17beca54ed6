/*
 * Closes the dialog on any button press, then starts an account update for the activity given at
 * construction through AccountInfoActivity.requestAccountUpdate.
 */
package com.dorbetor.account.activities;

import android.content.DialogInterface;

final class AccountInfoConfirmListener implements DialogInterface.OnClickListener {
    private AccountInfoActivity activity;

    AccountInfoConfirmListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        dialog.cancel();
        AccountInfoActivity.requestAccountUpdate(activity);
    }
}
