package com.dorbetor.wallet.activities;

import android.view.View;

final class SearchButtonClickListener2 implements View.OnClickListener {
	private SearchGamelistActivity activity;

	SearchButtonClickListener2(SearchGamelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.showSearchHeader();
		this.activity.searchView.reset();
	}	
}
