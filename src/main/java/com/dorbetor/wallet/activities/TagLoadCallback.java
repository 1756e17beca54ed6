package com.dorbetor.wallet.activities;

import com.dorbetor.wallet.network.ResultCallback;
import com.dorbetor.wallet.network.pojos.schemas.Tag_Schema;

final class TagLoadCallback extends ResultCallback {
	private AppGameListActivity activity;

	TagLoadCallback(AppGameListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		AppGameListActivity.showContent(activity);

		// A null result keeps the old tags and skips refreshUI; showContent runs on both success
		// and failure.
		if (result != null) {
			activity.tags = (Tag_Schema[]) result;
			activity.refreshUI();
		}

	}

	@Override
	public final void onFailure(int code, String errorMessage) {
		activity.showToastAtCenter(errorMessage);
		AppGameListActivity.showContent(activity);
	}

}
