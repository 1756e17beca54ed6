/*
 * Builds, on the main thread, the dialog offered when no valid APK is on disk yet. Its positive
 * button leads through StorageCheckListener to a download, and its negative button to
 * UpdateRemindListener. The fields are package-visible so those listeners can read the manager,
 * info and context.
 */
package com.dorbetor.framework.update;

import android.content.Context;
import android.text.Html;

import com.dorbetor.devkits.dialog.CommonAlertDialog;
import com.dorbetor.framework.update.check.UpdateChecker;
import com.dorbetor.framework.update.http.model.UpgradeInfo;
import com.dorbetor.haloplay.R;

final class UpdateDialogTask implements Runnable {
    final UpdateManager manager;
    final UpgradeInfo info;
    final Context context;

    UpdateDialogTask(UpdateManager manager, UpgradeInfo info, Context context) {
        this.manager = manager;
        this.info = info;
        this.context = context;
    }

    public final void run() {
        // Only updateType 1 makes the dialog cancelable and adds a cancel button; any other value
        // leaves only the download button.
        boolean optionalUpdate = false;
        if (this.info.updateType == 1) {
            optionalUpdate = true;
        }

        CommonAlertDialog.Builder alertDialog = new CommonAlertDialog.Builder(this.context);
        alertDialog.setCancelable(optionalUpdate)
                .setTitle("提  示")
                .setMessage(Html.fromHtml(info.upInfo))
                .setCenterMessage(true)
                .setPositiveButton(R.string.ipay_wallet_update_ok,
                        new StorageCheckListener(this));

        if (manager.remindEnabled && info.updateType != 2) {
            alertDialog.setCheckboxText(R.string.ipay_wallet_never_distrub);
        }

        if (optionalUpdate) {
            alertDialog.setNegativeButton(R.string.ipay_wallet_update_cancel,
                    new UpdateRemindListener(this, alertDialog));
        }

        boolean isRemind = UpdateChecker.getInstance(this.context).getBoolean("isRemind", true);
        // create() is reached when updateType is 2, when the stored isRemind flag is true (it
        // defaults to true if unset), or when the check ran with remindEnabled false. So after
        // disableRemind, a check with remind true skips this dialog.
        if ((this.info.updateType == 2) || (isRemind) || (!(manager.remindEnabled))) {
            alertDialog.create();
        }
    }
}
