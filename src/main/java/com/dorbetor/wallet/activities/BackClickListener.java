/*
 * Closes the gender-choice activity it was built with whenever the bound view is clicked, without
 * setting a result.
 */
package com.dorbetor.wallet.activities;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private GenderRadioButtonActivity activity;

	BackClickListener(GenderRadioButtonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
