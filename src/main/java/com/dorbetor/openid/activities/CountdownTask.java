package com.dorbetor.openid.activities;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

    private RegisterActivity activity;

    CountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the Timer thread and only posts to the handler. With 3 seconds, 10001 is sent twice
     * (carrying 3, then 2), then 10002 at 1, 0 and -1. The task cancels itself on the -1 tick and
     * resets to 0.
     */
    public final void run() {
        if (activity.remainingSeconds > 1) {
            activity.handler.obtainMessage(10001, activity.remainingSeconds, 0).sendToTarget();
        } else {
            activity.handler.sendEmptyMessage(10002);
        }

        if (activity.remainingSeconds < 0) {
            if (activity.countdownTask != null) {
                activity.countdownTask.cancel();
            }
            activity.countdownTask = null;
            activity.remainingSeconds = 0;
        } else {
            activity.remainingSeconds--;
        }
    }
}
