/*
 * Changes SearchGamelistActivity's package-private list, count, adapter and views directly, so
 * those fields are state it shares with the activity.
 */
package com.dorbetor.wallet.activities;

import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.network.ResultCallback;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;

/**
 * The next page of search results: joins it to the list, updates the count and stops the footer;
 * a page shorter than 15 ends pull-to-load.
 */
final class SearchMoreCallback extends ResultCallback {
	private SearchGamelistActivity activity;

	SearchMoreCallback(SearchGamelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		Game_Schema[] games = (Game_Schema[]) result;
		// The footer stops first, whatever the page holds, so a null page still ends the loading
		// state.
		activity.gameListView.stopFooterRefresh();
		if (games != null) {
			for (int i = 0; i < games.length; i++) {
				activity.gameList.add(games[i]);
			}
		}
		// The count is the whole list's size, not the page's: 15 shown plus a page of 7 gives 22.
		activity.resultCount = activity.gameList.size();
		activity.resultCountView.setText(String.format(activity.getString(R.string.ipay_result), activity.resultCount));
		activity.adapter.notifyDataSetChanged();
		// A page of exactly 15 keeps loading on, so a list whose size is a multiple of 15 takes
		// one more request, which comes back short or empty and ends it.
		if (games == null || games.length < 15) {
			activity.gameListView.setPullLoadEnable(false);
		}
	}

	@Override
	public final void onFailure(int code, String errorMessage) {
		activity.gameListView.stopFooterRefresh();
		activity.showToastAtCenter(errorMessage);
	}
}
