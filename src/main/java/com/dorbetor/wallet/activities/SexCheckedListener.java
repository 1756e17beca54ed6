/*
 * Turns a choice in the sex radio group into the activity's result: when the checked id matches
 * the male or female button, an Intent with the chosen label under the "sex" extra is set with
 * result code 1.
 */
package com.dorbetor.wallet.activities;

import android.content.Intent;
import android.widget.RadioGroup;

final class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private SexRadioButtonActivity activity;

	SexCheckedListener(SexRadioButtonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (this.activity.maleButton.getId() == checkedId) {
			Intent intent = new Intent();
			intent.putExtra("sex", "男");
			this.activity.setResult(1, intent);
		} else if (this.activity.femaleButton.getId() == checkedId ) {
			Intent intent = new Intent();
			intent.putExtra("sex", "女");
			this.activity.setResult(1, intent);
		}
	}
}
