/*
 * Closes the gender-choice activity on any touch of the bound view; returning false leaves the
 * event unconsumed, so other handlers still receive it.
 */
package com.dorbetor.wallet.activities;

import android.view.MotionEvent;
import android.view.View;

final class FinishOnTouchListener implements View.OnTouchListener {
	private GenderRadioButtonActivity activity;

	FinishOnTouchListener(GenderRadioButtonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.finish();
		return false;
	}
}
