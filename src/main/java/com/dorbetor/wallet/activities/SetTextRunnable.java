/*
 * When run, sets a game row's download button to the given status text; the activity passed to the
 * constructor is not stored.
 */
package com.dorbetor.wallet.activities;

import com.dorbetor.wallet.game.adapter.GameListAdapter;

final class SetTextRunnable implements Runnable {
	private GameListAdapter.GameItemHolder holder;
	private String status;

	SetTextRunnable(HomeActivity activity, GameListAdapter.GameItemHolder holder, String status) {
		this.holder = holder;
		this.status = status;
	}

	@Override
	public final void run() {
		holder.downButton.setText(this.status);
	}
}
