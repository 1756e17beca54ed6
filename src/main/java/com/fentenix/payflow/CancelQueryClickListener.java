/*
 * Handles the close button of the polling-timeout dialog: it drops any pending retry message,
 * marks the query finished so executeQuery sends nothing more, and reports a user cancel.
 */
package com.fentenix.payflow;

import android.content.DialogInterface;

final class CancelQueryClickListener implements DialogInterface.OnClickListener {
	private QueryCallback cb;
	
	CancelQueryClickListener(QueryCallback callback){
		 this.cb = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		cb.owner.pollHandler.removeMessages(2);	
		cb.owner.finished = true;
		cb.owner.listener.onUserCancel();
	}
	
}
