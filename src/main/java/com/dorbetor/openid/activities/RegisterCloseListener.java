/*
 * Title-bar close handler for RegisterActivity; a click finishes the activity, the same action as
 * the title-bar back handler.
 */
package com.dorbetor.openid.activities;

import android.view.View;

final class RegisterCloseListener implements View.OnClickListener {
    private RegisterActivity activity;

    RegisterCloseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
