/*
 * Applies countdown ticks to RegisterActivity's views on the thread that owns this handler,
 * because CountdownTask runs on a Timer thread and can't touch views. Message 10001 shows the
 * seconds left on the get-code button and locks both the button and the phone field. Message 10002
 * restores the button label and unlocks them. Other message codes are ignored.
 */
package com.dorbetor.openid.activities;

import android.os.Handler;
import android.os.Message;

import com.dorbetor.haloplay.R;

final class CountdownHandler extends Handler {
    private RegisterActivity activity;

    CountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        String clickStr;
        switch (msg.what) {
            // 倒计时中
            case 10001:
                clickStr = activity.context.getResources().getString(R.string.fentenix_openid_regist_second);
                // arg1 carries remainingSeconds from CountdownTask, so a value of 45 shows 45
                // followed by the localized seconds suffix.
                activity.getCodeButton.setText(msg.arg1 + clickStr);
                activity.getCodeButton.setEnabled(false);
                activity.phoneInputView.getImageViewClear().setEnabled(false);
                activity.phoneInput.setFocusableInTouchMode(false);
                activity.phoneInput.setFocusable(false);
                break;

            // 倒计时结束
            case 10002:
                clickStr = activity.context.getResources().getString(R.string.fentenix_openid_regist_click_get);
                activity.getCodeButton.setText(clickStr);
                activity.getCodeButton.setEnabled(true);
                activity.phoneInputView.getImageViewClear().setEnabled(true);
                activity.phoneInput.setFocusableInTouchMode(true);
                activity.phoneInput.setFocusable(true);
                break;

            default:
                break;
        }
    }
}
