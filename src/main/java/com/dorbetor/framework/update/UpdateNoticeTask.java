/*
 * Builds, on the main thread, the install notice shown once an APK with the expected MD5 is on
 * disk, whether it was found at check time or just downloaded. Its confirm button goes to
 * InstallConfirmListener and its cancel button to NoticeRemindListener, which both reach back
 * through the package-visible fields.
 */
package com.dorbetor.framework.update;

import android.content.Context;
import android.text.Html;

import com.dorbetor.devkits.dialog.CommonAlertDialog;
import com.dorbetor.framework.update.check.UpdateChecker;
import com.dorbetor.framework.update.http.model.UpgradeInfo;
import com.dorbetor.haloplay.R;

final class UpdateNoticeTask implements Runnable {

    final UpdateManager manager;
    final Context context;
    final UpgradeInfo info;

    UpdateNoticeTask(UpdateManager manager, UpgradeInfo info, Context context) {
        this.manager = manager;
        this.info = info;
        this.context = context;
    }

    public final void run() {
        boolean isOptionalUpdate = false;
        if (this.info.updateType == 1) {
            isOptionalUpdate = true;
        }

        CommonAlertDialog.Builder alertDialog = new CommonAlertDialog.Builder(context);
        // The checkbox exists only when remindEnabled is true and never for updateType 2, so the
        // cancel listener may find no checkbox.
        if (manager.remindEnabled && info.updateType != 2) {
            alertDialog.setCheckboxText(R.string.ipay_wallet_never_distrub);
        }
        alertDialog.setCancelable(isOptionalUpdate).setTitle("提  示");
        alertDialog.setMessage(Html.fromHtml(info.upInfo)).setCenterMessage(true);

        if (isOptionalUpdate) {
            alertDialog.setNegativeButton("取  消", new NoticeRemindListener(this, alertDialog));
        }
        alertDialog.setPositiveButton("确  定", new InstallConfirmListener(this));
        // The display rule matches UpdateDialogTask, but here the stored flag is read through
        // getRemindEnabled rather than the isRemind key directly.
        boolean isRemind = UpdateChecker.getInstance(context).getRemindEnabled();
        if ((info.updateType == 2) || (isRemind) || (!manager.remindEnabled)) {
            alertDialog.create();
        }
    }
}
