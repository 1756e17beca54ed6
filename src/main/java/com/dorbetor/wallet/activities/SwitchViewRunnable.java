/*
 * Ends the home loading phase when run: the header with its spinner is hidden and the stub with
 * the loaded content is shown.
 */
package com.dorbetor.wallet.activities;

import android.view.View;

final class SwitchViewRunnable implements Runnable {
	private HomeActivity activity;

	SwitchViewRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.headerContent.setVisibility(View.GONE);
		activity.loadingStub.setVisibility(View.VISIBLE);
	}
}
