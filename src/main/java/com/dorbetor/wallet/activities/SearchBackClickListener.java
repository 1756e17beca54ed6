/*
 * Closes the search screen when the back view is tapped, by finishing the activity passed in at
 * construction.
 */
package com.dorbetor.wallet.activities;

import android.view.View;

final class SearchBackClickListener implements View.OnClickListener {
	private SearchGamelistActivity activity;

	SearchBackClickListener(SearchGamelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
