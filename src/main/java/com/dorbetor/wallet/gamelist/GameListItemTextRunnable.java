/*
 * Relabels one game row's download button; GameListFragment posts it to the main looper so the
 * change runs on the UI thread.
 */
package com.dorbetor.wallet.gamelist;

import com.dorbetor.wallet.game.adapter.GameListAdapter;

final class GameListItemTextRunnable implements Runnable {
	private GameListAdapter.GameItemHolder holder;
	private String text;

	GameListItemTextRunnable(GameListFragment fragment, GameListAdapter.GameItemHolder holder, String text) {
		this.holder = holder;
		this.text = text;
	}

	@Override
	public final void run() {
		this.holder.downButton.setText(this.text);
	}
}
