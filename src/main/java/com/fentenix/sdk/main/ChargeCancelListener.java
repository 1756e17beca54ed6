/*
 * Ends the payment with RESULT_CANCEL on any dismiss of the dialog it is set on, whether by the
 * cancel button or by back.
 */
package com.fentenix.sdk.main;

import android.content.DialogInterface;

import com.dorbetor.haloplay.R;
import com.fentenix.core.hub.PayHubManager;

/** Closing the channel choice without picking a pay type ends the payment as cancelled. */
final class ChargeCancelListener implements DialogInterface.OnDismissListener {
	private final PayTypeChooser chooser;

	ChargeCancelListener(PayTypeChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// PayTypeChooser.choose removes this listener before its own dismiss, so picking a channel
		// is not reported as a cancel.
		PayHubManager.finish(PayTypeChooser.RESULT_CANCEL, null,
				chooser.activity.getString(R.string.fentenix_charge_cancelled));
	}
}
