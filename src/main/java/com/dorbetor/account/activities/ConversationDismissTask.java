/*
 * Closes the loading dialog of the callback's ConversationActivity and finishes that activity.
 * Because the dialog field is then cleared, a later run finds null and does nothing, including no
 * second finish.
 */
package com.dorbetor.account.activities;

final class ConversationDismissTask implements Runnable {

    private ConversationSubmitCallback callback;

    ConversationDismissTask(ConversationSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.conversationActivity.loadingDialog != null) {
            callback.conversationActivity.loadingDialog.dismiss();
            callback.conversationActivity.loadingDialog.cancel();
            callback.conversationActivity.loadingDialog = null;
            callback.conversationActivity.finish();
        }
    }
}
