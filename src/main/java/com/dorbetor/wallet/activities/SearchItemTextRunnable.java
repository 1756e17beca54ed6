/*
 * Wraps the change of one game row's download button text in a Runnable, so a caller can post it
 * to a UI-thread handler instead of changing the button directly.
 */
package com.dorbetor.wallet.activities;

import com.dorbetor.wallet.game.adapter.GameListAdapter;

final class SearchItemTextRunnable implements Runnable {
	private GameListAdapter.GameItemHolder holder;
	private String text;

	SearchItemTextRunnable(SearchGamelistActivity activity, GameListAdapter.GameItemHolder holder, String text) {
		this.holder = holder;
		this.text = text;
	}

	@Override
	public final void run() {
		this.holder.downButton.setText(this.text);
	}
}
