/*
 * Leaves the splash screen for HomeActivity: it starts the home activity, applies the
 * alpha_in/alpha_out transition where the platform allows it, and then finishes the splash
 * activity.
 */
package com.dorbetor.wallet.activities;

import android.content.Intent;
import android.os.Build;

import com.dorbetor.haloplay.R;

final class SplashJumpRunnable implements Runnable {
	private SplashAcivity activity;

	SplashJumpRunnable(SplashAcivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.setClass(this.activity.splashActivity, HomeActivity.class);
		this.activity.startActivity(intent);
		// overridePendingTransition exists only from API level 5 (ECLAIR), hence the version
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			this.activity.splashActivity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		this.activity.splashActivity.finish();
	}
}
