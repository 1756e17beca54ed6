/*
 * Closes the dialog it is attached to, whichever button is pressed, by dismissing and then
 * cancelling it.
 */
package com.dorbetor.account.activities;

import android.content.DialogInterface;

final class AccountInfoCancelListener implements DialogInterface.OnClickListener {
    AccountInfoCancelListener(AccountInfoActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        dialog.cancel();
    }
}
