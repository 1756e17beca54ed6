/*
 * Focus listener that RegisterActivity attaches to its password field. Each focus change recolours
 * the password view's underline, with one colour for gaining focus and another for losing it. It
 * then checks the phone field: a non-empty number must be 11 characters and start with 1.
 * Otherwise a toast appears, the password cursor is hidden and the keyboard is shown for the phone
 * field.
 */
package com.dorbetor.openid.activities;

import android.text.TextUtils;
import android.view.View;

import com.dorbetor.haloplay.R;

final class PhoneFocusListener implements View.OnFocusChangeListener {

    private RegisterActivity activity;

    PhoneFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.passwordInputView.setBottomLineColor(activity.context.getResources().getColor(R.color.ipay_color_18ca20));
        } else {
            activity.passwordInputView.setBottomLineColor(activity.context.getResources().getColor(R.color.ipay_color_a4a4a4));
        }

        // An empty phone field skips all checks and leaves the cursor as it was.
        if (!TextUtils.isEmpty(activity.phoneInput.getText().toString().trim())) {
            if (activity.phoneInput.getText().toString().trim().length() != 11) {
                activity.showToastAtCenter(R.string.fentenix_openid_regist_input_eleven_phone_num);
                activity.passwordInput.setCursorVisible(false);
                activity.showSoftKeyBoard(activity.phoneInput);
            }

            // This check runs even when the length check failed, so a 10-digit number starting
            // with 2 shows both toasts.
            if (!activity.phoneInput.getText().toString().trim().substring(0, 1).equals("1")) {
                activity.showToastAtCenter(R.string.fentenix_openid_regist_input_success_phone_num);
                activity.passwordInput.setCursorVisible(false);
                activity.showSoftKeyBoard(activity.phoneInput);
            }

            if (activity.phoneInput.getText().toString().trim().length() == 11 && activity.phoneInput.getText().toString().trim().substring(0, 1).equals("1")) {
                activity.passwordInput.setCursorVisible(true);
            }
        }
    }
}
