/*
 * Opens the search results screen from the game list's search bar and passes the bar's keyword
 * under the "key" extra.
 */
package com.dorbetor.wallet.activities;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class SearchButtonClickListener implements View.OnClickListener {
	private AppGameListActivity activity;

	SearchButtonClickListener(AppGameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// Game types 1 and 2 each log their own event for an empty or non-empty search; any other
		// type logs nothing but still opens the search.
		if (activity.gameType == 1) {
			if (activity.searchView.getText().isEmpty()) {
				MobclickAgent.onEvent(activity, "Applist_ Search_none");
			} else {
				MobclickAgent.onEvent(activity, "Applist_ Search_words");
			}
		}
		
		if (activity.gameType == 2) {
			if (activity.searchView.getText().isEmpty()) {
				MobclickAgent.onEvent(activity, "H5list _Search_none");
			} else {
				MobclickAgent.onEvent(activity, "H5list _Search_word");
			}
		}

		Intent intent = new Intent(activity, SearchGamelistActivity.class);

		intent.putExtra("key",
				activity.searchView.getKeyword());
		activity.startActivity(intent);

	}
}
