/*
 * Hides the loading header and shows the game list; GameListCallback posts it one second after
 * every response.
 */
package com.dorbetor.wallet.gamelist;

import android.view.View;

final class GameListShowRunnable implements Runnable {
	private GameListFragment fragment;

	GameListShowRunnable(GameListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.headerContent.setVisibility(View.GONE);
		this.fragment.listView.setVisibility(View.VISIBLE);
	}
}
