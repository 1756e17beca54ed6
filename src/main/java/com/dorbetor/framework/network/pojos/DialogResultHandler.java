/*
 * Callback for a request that shows a dialog: setDialog keeps the dialog, dismissDialog closes and
 * drops it once, and subclasses handle success or failure.
 */
package com.dorbetor.framework.network.pojos;

import android.app.Dialog;

public abstract class DialogResultHandler {
	
	private Dialog dialog;
	
	public final void setDialog(Dialog d) {
		this.dialog = d;
	}
	
	public final void dismissDialog() {
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog.cancel();
			this.dialog = null;
		}
	}
	
	public abstract void onSuccess(ApiResult result);
	public abstract void onFailure(ApiResult result);

}
