/*
 * Retries the home tag load by putting the activity back into its loading state and then
 * requesting the game lists again.
 */
package com.dorbetor.wallet.activities;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	private HomeTagCallback callback;

	RetryClickListener(HomeTagCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		callback.activity.showLoadingState();
		callback.activity.loadGameLists();
	}
}
