/*
 * Positive-button handler of the update dialog: it starts the download and closes the dialog when
 * free space allows, otherwise it shows a long toast and leaves the dialog open for another try.
 */
package com.dorbetor.framework.update;

import android.content.DialogInterface;
import android.widget.Toast;

final class StorageCheckListener implements DialogInterface.OnClickListener {
    private UpdateDialogTask task;

    StorageCheckListener(UpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        long fileSize = this.task.info.size.longValue();
        // hasEnoughSpace requires strictly more free bytes than the size.
        if (UpdateManager.hasEnoughSpace(fileSize)) {
            this.task.manager.startDownload(task.context, task.info, task.manager.remindEnabled);
            dialog.dismiss();
            dialog.cancel();
        } else {
            Toast.makeText(task.context, "sd卡空间不足，请清理空间后继续下载", Toast.LENGTH_LONG).show();
        }
    }
}
