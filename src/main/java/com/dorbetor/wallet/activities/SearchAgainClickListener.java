/*
 * A tap brings back the activity's search header and resets its search view for a new search.
 */
package com.dorbetor.wallet.activities;

import android.view.View;

final class SearchAgainClickListener implements View.OnClickListener {
	private SearchGamelistActivity activity;

	SearchAgainClickListener(SearchGamelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.showSearchHeader();
		this.activity.searchView.reset();
	}	
}
