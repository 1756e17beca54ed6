/*
 * Click handler that finishes PersonDataActivity on any click, returning to whatever screen lies
 * beneath it in the back stack.
 */
package com.dorbetor.openid.activities;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private PersonDataActivity activity;

    BackClickListener(PersonDataActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
