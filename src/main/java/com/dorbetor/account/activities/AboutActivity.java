/*
 * Static about screen that inflates its layout, finds three text views and the title bar, and
 * fills each text view by formatting a string resource with a fixed contact value. The only click
 * it handles is the title bar's back button, which closes the screen.
 */
package com.dorbetor.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.views.TitleBarHolder;
import com.dorbetor.haloplay.R;

public class AboutActivity extends IPayBaseActivity implements View.OnClickListener{

	private TitleBarHolder titleBarHolder;
	private TextView phoneText;
	private TextView qqText;
	private TextView wechatText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipay_about_activity);
		initUI();
		initData();
		// refreshUI writes to the text views that initUI looks up, so these three calls must stay
		// in this order.
		refreshUI();
	}
	
	@Override
	protected void initUI() {
		phoneText = (TextView) findViewById(R.id.ipay_account_about_phone);
		qqText = (TextView) findViewById(R.id.ipay_account_about_qq);
		wechatText = (TextView) findViewById(R.id.ipay_account_about_wechat);
		
		setupTitleBar();
	}
	
	private void setupTitleBar() {
		// setup title bar
		View titleBar = findViewById(R.id.fentenix_ui_title_bar);
		titleBarHolder = new TitleBarHolder(titleBar);
		titleBarHolder.setBackClickListener(this);
		titleBarHolder.setTitle(R.string.ipay_account_setting_about_label);
	}
	
	@Override
	protected void initData() {
		setupTitleBar();
	}
	
	@Override
	protected void refreshUI() {
		phoneText.setText(String.format(getString(R.string.ipay_account_about_phone_tips), "400-123-4567"));
		qqText.setText(String.format(getString(R.string.ipay_account_about_qq_tips), "4001234567"));
		wechatText.setText(String.format(getString(R.string.ipay_account_about_wechat_tips), "示例支付"));
	}
	
	/**
	 * Only the back view id is matched; any other click falls through and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_layout_back:
			finish();
			break;
		}
	}
	
	
	
	
	
}
