/*
 * Opens the search results screen from the home search bar and passes the bar's keyword under the
 * "key" extra.
 */
package com.dorbetor.wallet.activities;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class HomeSearchClickListener implements View.OnClickListener {
	private HomeActivity activity;

	HomeSearchClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// The analytics event differs by whether the bar has text, but the search screen opens
		// either way.
		if (activity.searchView.getText().isEmpty()) {
			MobclickAgent.onEvent(activity, "Index_Search_none");
		} else {
			MobclickAgent.onEvent(activity, "Index_Search_words");
		}

		Intent intent = new Intent(activity, SearchGamelistActivity.class);

		intent.putExtra("key",
				activity.searchView.getKeyword());
		activity.startActivity(intent);

	}
}
