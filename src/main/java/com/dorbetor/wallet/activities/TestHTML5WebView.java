/*
 * Hosts an HTML5 web view for the URL given in the "gameUrl" extra. The helper's layout becomes
 * the content view. Its state is saved and restored across recreation, loading stops in onStop,
 * and back first closes a shown custom view before normal back handling.
 */
package com.dorbetor.wallet.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.views.Html5WebView;
import com.umeng.analytics.MobclickAgent;

/**
 * HTML5 WebView based Activity that displays an HTML5 page
 * 
 * 
 */
public class TestHTML5WebView extends IPayBaseActivity {

	private Html5WebView webViewHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webViewHelper = new Html5WebView(this);
		String gameUrl = getIntent().getStringExtra("gameUrl");

		// On recreation the saved page state is restored instead of loading gameUrl again.
		if (savedInstanceState != null) {
			webViewHelper.restoreState(savedInstanceState);
		} else {
			webViewHelper.loadUrl(gameUrl);
		}

		setContentView(webViewHelper.getLayout());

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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webViewHelper.saveState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		webViewHelper.stopLoading();
	}

	@Override
	protected void onDestroy() {
		webViewHelper.loadUrl("");
		webViewHelper.reload();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Returns true only when a shown custom view was hidden; every other key, including back
		// otherwise, goes to the base handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webViewHelper.isCustomViewShown()) {
			webViewHelper.hideCustomView();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(TestHTML5WebView.this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(TestHTML5WebView.this);
	}

}
