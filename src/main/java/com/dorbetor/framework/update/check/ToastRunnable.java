/*
 * Shows the ipay_wallet_update_last toast with the task's context; UpdateTask posts it to the main
 * looper because the task itself runs on a worker thread.
 */
package com.dorbetor.framework.update.check;

import android.widget.Toast;

import com.dorbetor.haloplay.R;

final class ToastRunnable implements Runnable {
    private UpdateTask task;

    ToastRunnable(UpdateTask task) {

        this.task = task;
    }

    public final void run() {
        Toast.makeText(task.context,R.string.ipay_wallet_update_last,Toast.LENGTH_LONG).show();
    }

}
