/*
 * Handles the "wait" button of the timeout dialog: it restores the retry budget to 12, reopens the
 * loading dialog and posts message 2 immediately, so polling resumes without delay.
 */
package com.fentenix.payflow;

import android.content.DialogInterface;

final class RetryQueryClickListener implements DialogInterface.OnClickListener {
	private QueryCallback cb;
	
	RetryQueryClickListener(QueryCallback callback){
		 this.cb = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		cb.owner.requestCount = 12;
		FastPayFlow.showLoading(cb.owner.activity);
		cb.owner.pollHandler.sendEmptyMessage(2);
		
	}
	
}
