/*
 * Returns the chosen gender to the calling activity. Checking the male button sets result code 1
 * and the female button result code 2, each with the gender string under the "sex" extra, and then
 * the activity closes.
 */
package com.dorbetor.wallet.activities;

import android.content.Intent;
import android.widget.RadioGroup;

final class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private GenderRadioButtonActivity activity;

	GenderCheckedListener(GenderRadioButtonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		if (activity.maleButton.getId() == checkedId) {
			activity.gender = "男";
			Intent i = new Intent();
			i.putExtra("sex", activity.gender);
			activity.setResult(1, i);
			activity.finish();
		} else if (activity.femaleButton.getId() == checkedId) {
			activity.gender = "女";
			Intent i = new Intent();
			i.putExtra("sex", activity.gender);
			activity.setResult(2, i);
			activity.finish();
		}
	}
}
