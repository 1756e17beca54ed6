/*
 * Positive-button handler of the install notice: it opens the system package installer on the
 * downloaded APK, then closes the dialog unless updateType is 2.
 */
package com.dorbetor.framework.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dorbetor.framework.update.check.UpdateChecker;

import java.io.File;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
    private UpdateNoticeTask task;

    InstallConfirmListener(UpdateNoticeTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // This is the same path that isApkValid hashes; if the file is gone, no installer starts,
        // but the dismiss rule below still applies.
        File apkFile = new File(UpdateChecker.apkDownloadDir + task.context.getPackageName() + ".apk");
        if (apkFile.exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            task.context.startActivity(intent);
        }
        // 更新类型为 2 时对话框保持显示
        if (task.info.updateType != 2) {
            dialog.dismiss();
            dialog.cancel();
        }
    }
}
