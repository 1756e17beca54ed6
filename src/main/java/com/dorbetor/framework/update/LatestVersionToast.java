/*
 * Runs on the main thread after a check finds no newer version, and shows a short toast only when
 * remind is false, so checks with remind true stay silent.
 */
package com.dorbetor.framework.update;

import android.widget.Toast;

import com.dorbetor.haloplay.R;

final class LatestVersionToast implements Runnable {
    private UpdateManager.UpdateCallbackImpl callback;
    private boolean remind;

    LatestVersionToast(UpdateManager.UpdateCallbackImpl callback, boolean remind) {
        this.callback = callback;
        this.remind = remind;
    }

    public final void run() {
        if (!remind) {
            Toast.makeText(callback.context, R.string.ipay_wallet_update_last, Toast.LENGTH_SHORT).show();
        }
    }
}
