/*
 * Shows a two-choice gender picker as an activity with no title bar, preselecting male when the
 * "choice" extra is 1 and female otherwise. Both buttons get a BackClickListener, the group gets a
 * GenderCheckedListener and the root layout gets a FinishOnTouchListener, each given this
 * activity.
 */
package com.dorbetor.wallet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorbetor.haloplay.R;
import com.umeng.analytics.MobclickAgent;

public class GenderRadioButtonActivity
  extends Activity
{
  String gender;
  RadioButton maleButton;
  RadioButton femaleButton;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // It must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_sex_radio_button);
    this.intent = getIntent();
    
    this.rootLayout = ((LinearLayout)findViewById(R.id.ipay_wallet_sexRadioButtonActivity));
    
    this.radioGroup = ((RadioGroup)findViewById(R.id.ipay_wallet_radioGroup_sex));
    
    this.maleButton = ((RadioButton)findViewById(R.id.male));
    this.femaleButton = ((RadioButton)findViewById(R.id.femal));
    
    this.maleButton.setOnClickListener(new BackClickListener(this));
    this.femaleButton.setOnClickListener(new BackClickListener(this));
    
    // The launching intent must carry an extras bundle. A missing "choice" key reads as 0 and
    // selects female.
    int selectId = this.intent.getExtras().getInt("choice");
    if (selectId == 1) {
      this.maleButton.setChecked(true);
    } else {
      this.femaleButton.setChecked(true);
    }
    // Attached after the preselection, so the setChecked call above does not reach
    // GenderCheckedListener.
    this.radioGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
    
    this.rootLayout.setOnTouchListener(new FinishOnTouchListener(this));
  }
  
  private Intent intent;
  private LinearLayout rootLayout;
  private RadioGroup radioGroup;
  
  public void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
  
  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
