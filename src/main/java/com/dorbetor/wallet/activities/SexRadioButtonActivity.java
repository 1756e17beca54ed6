/*
 * Shows a title-less gender picker made of one radio group with male and female buttons. Checked
 * changes go to SexCheckedListener and touches on the root layout go to SexTouchListener, each
 * constructed with this activity.
 */
package com.dorbetor.wallet.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorbetor.haloplay.R;

public class SexRadioButtonActivity extends Activity {
	RadioButton maleButton;
	RadioButton femaleButton;
	private RadioGroup genderGroup;
	private LinearLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sex_radio_button);

		rootLayout = (LinearLayout) findViewById(R.id.ipay_wallet_sexRadioButtonActivity);
		genderGroup = (RadioGroup) findViewById(R.id.ipay_wallet_radioGroup_sex);

		// 男
		maleButton = (RadioButton) findViewById(R.id.male);

		// 女
		femaleButton = (RadioButton) findViewById(R.id.femal);

		genderGroup.setOnCheckedChangeListener(new SexCheckedListener(this));
		
		rootLayout.setOnTouchListener(new SexTouchListener(this));

	}
}
