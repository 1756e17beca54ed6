package com.dorbetor.framework.update;

import android.widget.Toast;

import com.dorbetor.haloplay.R;

final class LatestVersionToast implements Runnable {
    private UpdateManager.UpdateCallbackImpl callback;
    private boolean noSuchFile;

    LatestVersionToast(UpdateManager.UpdateCallbackImpl callback, boolean isExplicitCall) {
        this.callback = callback;
        this.noSuchFile = isExplicitCall;
    }

    public final void run() {
        if (!noSuchFile) {
            Toast.makeText(callback.context, R.string.ipay_wallet_update_last, Toast.LENGTH_SHORT).show();
        }
    }
}
