/*
 * When run, shows the download failure message as a centered toast on the home activity.
 */
package com.dorbetor.wallet.activities;

import com.dorbetor.haloplay.R;

final class ToastRunnable implements Runnable {
	private HomeActivity activity;

	ToastRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showToastAtCenter(R.string.ipay_wallet_failtodownload);
	}
}
