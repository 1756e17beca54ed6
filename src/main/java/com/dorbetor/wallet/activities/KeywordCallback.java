/*
 * Takes the suggested search keyword from a successful request, saves it under "keyword_name" in
 * the ".keywords" preference store, and shows it as the home search bar's hint; a failure changes
 * nothing.
 */
package com.dorbetor.wallet.activities;

import com.dorbetor.devkits.prefs.PreferenceStore;
import com.dorbetor.wallet.network.ResultCallback;

final class KeywordCallback extends ResultCallback {
	private HomeActivity activity;

	KeywordCallback(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object resultString) {
		String keyword = (String) resultString;
		PreferenceStore store = PreferenceStore.getInstance();
		store.init(activity);
		store.open(".keywords", null);
		store.putString("keyword_name", keyword);
		activity.searchView.setHint(keyword);
	}

	@Override
	public final void onFailure(int code, String errorMessage) {
	}

}
