/*
 * Passes the position of the tapped row in LoginActivity's account list to selectAccount, which
 * handles the choice.
 */
package com.dorbetor.openid.activities;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private LoginActivity activity;

    ItemClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectAccount(position);
    }
}
