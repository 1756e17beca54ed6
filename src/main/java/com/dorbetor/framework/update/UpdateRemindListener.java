/*
 * Cancel-button handler of the update dialog: a ticked checkbox stores the reminder flag as false
 * through disableRemind before the dialog closes, and no download is started.
 */
package com.dorbetor.framework.update;

import android.content.DialogInterface;

import com.dorbetor.devkits.dialog.CommonAlertDialog;

final class UpdateRemindListener implements DialogInterface.OnClickListener {
    private UpdateDialogTask task;
    private CommonAlertDialog.Builder dialog;

    UpdateRemindListener(UpdateDialogTask task, CommonAlertDialog.Builder cb) {
        this.task = task;
        this.dialog = cb;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean isCheckChecked = false;
        // No checkbox exists when remindEnabled was false or updateType is 2, so the unchecked
        // default applies.
        if (this.dialog.getCheckBox() != null) {
            isCheckChecked = this.dialog.getCheckBox().isChecked();
        }
        if (isCheckChecked) {
            UpdateManager.disableRemind(task.context, false);
        }
        dialog.dismiss();
        dialog.cancel();
    }
}
