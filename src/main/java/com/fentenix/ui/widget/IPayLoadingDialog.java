package com.fentenix.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/** The SDK's wait dialog while a gateway request runs; neither back nor a touch outside closes it. */
public class IPayLoadingDialog extends ProgressDialog {

	public IPayLoadingDialog(Activity activity) {
		super(activity);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
