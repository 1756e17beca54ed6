/*
 * Finishes the BillActivity it was built with when the clicked view is pressed, such as the title
 * bar's back button.
 */
package com.dorbetor.account.activities;

import android.view.View;

final class BillFinishListener implements View.OnClickListener {
    private BillActivity activity;

    BillFinishListener(BillActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
