/*
 * Adds no behaviour to LoadingDialog; the constructor only passes the activity on.
 */
package com.fentenix.ui.widget;

import android.app.Activity;

import com.dorbetor.devkits.dialog.LoadingDialog;

/**
 * The SDK's wait dialog while a gateway request runs: the app's LoadingDialog under the SDK's name
 * (neither back nor a touch outside closes it).
 */
public class IPayLoadingDialog extends LoadingDialog {

	public IPayLoadingDialog(Activity activity) {
		super(activity);
	}
}
