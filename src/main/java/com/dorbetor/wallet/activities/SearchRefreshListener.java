/*
 * Handles the search result list's pull gestures: pull-to-refresh does nothing, while load-more
 * updates the result count label and then asks the search view for the next page.
 */
package com.dorbetor.wallet.activities;

import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.view.refreshListview.RefreshListView;

final class SearchRefreshListener implements RefreshListView.RefreshListener {
	private SearchGamelistActivity activity;

	SearchRefreshListener(SearchGamelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
		this.activity.resultCountView.setText(String.format(this.activity.getString(R.string.ipay_result), this.activity.resultCount));
		// The current gameList size is the offset, so the next page starts right after the rows
		// already shown.
		this.activity.searchView.searchMore(this.activity.gameList.size(), new SearchMoreCallback(this.activity));
	} 
}
