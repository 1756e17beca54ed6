/*
 * Dismisses the sex picker on any touch of the watched view; returning false lets the view handle
 * the event as well.
 */
package com.dorbetor.wallet.activities;

import android.view.MotionEvent;
import android.view.View;

final class SexTouchListener implements View.OnTouchListener {
	private SexRadioButtonActivity activity;

	SexTouchListener(SexRadioButtonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		this.activity.finish();
		return false;
	}
}
