/*
 * Close-button handler for PersonDataActivity; like the back handler, it only finishes the
 * activity, so both controls behave the same.
 */
package com.dorbetor.openid.activities;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private PersonDataActivity activity;

    CloseClickListener(PersonDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
