/*
 * Stand-in for the UnionPay payment plugin (not served by any registry here): the screen the app
 * starts for a result with the gateway's transaction number (tn). A payment stand-in: it shows
 * nothing and ends unpaid, the user having cancelled ("cancel"), or failed ("fail") when it was given
 * no transaction number. Only a test's own call (succeedNextPay) makes the next payment succeed
 * ("success"). The result is the extra EXTRA_RESULT of the returned Intent.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class UpPayPlugin extends Activity {

	public static final String EXTRA_TN = "tn";
	public static final String EXTRA_RESULT = "pay_result";

	private static boolean succeedNext;

	/** For a test only: the next payment ends paid. */
	public static synchronized void succeedNextPay() {
		succeedNext = true;
	}

	/** Starts the plugin from activity; its result comes to activity.onActivityResult(requestCode, ..). */
	public static void startPay(Activity activity, String tn, int requestCode) {
		activity.startActivityForResult(new Intent(activity, UpPayPlugin.class).putExtra(EXTRA_TN, tn), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result;
		if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TN))) {
			result = "fail";
		} else {
			result = takeSuccess() ? "success" : "cancel";
		}
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
		finish();
	}

	private static synchronized boolean takeSuccess() {
		boolean s = succeedNext;
		succeedNext = false;
		return s;
	}
}
