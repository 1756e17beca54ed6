/*
 * Gives the home banner flipper its slide transitions: when run, it loads the left-in and left-out
 * animations and sets them as the flipper's in and out animations for later flips.
 */
package com.dorbetor.wallet.activities;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorbetor.haloplay.R;

final class SetAnimationRunnable implements Runnable {
	private HomeActivity activity;

	SetAnimationRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Animation inAnimtion = AnimationUtils.loadAnimation(activity,
				R.anim.left_in);
		Animation outAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.left_out);
		activity.bannerFlipper.setInAnimation(inAnimtion);
		activity.bannerFlipper.setOutAnimation(outAnimation);
	}
}
