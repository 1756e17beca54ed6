/*
 * Shows the launch image for three seconds, after which SplashJumpRunnable runs. The image URL is
 * read from the ".splash" preference store under "Picurl". If it is present, the image loads
 * through Fresco; otherwise the bundled splash drawable is set as the background. The base class's
 * initUI, initData and refreshUI hooks are empty, since onCreate does all the work.
 */
package com.dorbetor.wallet.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbetor.devkits.prefs.PreferenceStore;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.image.FrescoHelper;
import com.dorbetor.haloplay.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页面
 * 
 */
public class SplashAcivity extends IPayBaseActivity {
	Activity splashActivity;
	private SimpleDraweeView splashImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		splashImage = (SimpleDraweeView) findViewById(R.id.iv_splash);
		// A ratio of 0.75 makes the width three quarters of the height, a 3:4 portrait frame.
		splashImage.setAspectRatio(0.75f);
		splashActivity = SplashAcivity.this;

		PreferenceStore store = PreferenceStore.getInstance();
		store.init(this);
		store.open(".splash", null);
		String splashImageUrl = store.getString("Picurl");

		if (splashImageUrl != null) {
			FrescoHelper.loadImage(Uri.parse(splashImageUrl), splashImage);
		} else {
			splashImage.setBackgroundResource(R.drawable.splash);
		}

		// The 3000 ms delay counts from onCreate, whether or not the remote image has finished
		// loading.
		new Handler().postDelayed(new SplashJumpRunnable(this), 3000);
	}

	@Override
	protected void initUI() {

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void refreshUI() {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(SplashAcivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(SplashAcivity.this);
	}

}
