/*
 * Receives the sync result of one feedback submission. Once the user reply is sent, it clears the
 * input, shows a toast and, after 3000 ms on the main looper, runs ConversationDismissTask;
 * developer replies are ignored.
 */
package com.dorbetor.account.activities;

import android.os.Handler;

import com.dorbetor.haloplay.R;

final class ConversationSubmitCallback implements com.umeng.fb.SyncListener {

    final ConversationActivity conversationActivity;

    ConversationSubmitCallback(ConversationActivity conversationActivity) {
        this.conversationActivity = conversationActivity;
    }

    @Override
    public final void onReceiveDevReply() {

    }

    @Override
    public final void onSendUserReply() {
        conversationActivity.contentEdit.setText("");
        conversationActivity.showToastAtCenter(R.string.ipay_setting_converation_submited_tips);
        new Handler(conversationActivity.getMainLooper()).postDelayed(new ConversationDismissTask(this), 3000);
    }
}
