/*
 * Cancel-button handler of the install notice: if the checkbox exists and is ticked, it stores the
 * reminder flag as false; it then closes the dialog either way.
 */
package com.dorbetor.framework.update;

import android.content.DialogInterface;

import com.dorbetor.devkits.dialog.CommonAlertDialog;

final class NoticeRemindListener implements DialogInterface.OnClickListener {
    private UpdateNoticeTask task;
    private CommonAlertDialog.Builder dialog;

    NoticeRemindListener(UpdateNoticeTask task, CommonAlertDialog.Builder dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean isCheckChecked = false;
        // The null check is needed because setCheckboxText is called only when remindEnabled is
        // true and updateType is not 2, so otherwise there is no checkbox.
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
