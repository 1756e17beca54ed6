/*
 * Routes a tap on a page's next button to that page's sendPage.
 */
package com.fentenix.fastpay.ui;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
	private final FastPayPageActivity activity;

	NextClickListener(FastPayPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendPage();
	}
}
