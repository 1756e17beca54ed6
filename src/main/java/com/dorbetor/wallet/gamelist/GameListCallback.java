/*
 * Receives the game list request result for a GameListFragment. Every outcome stops both refresh
 * indicators and, after a one-second delay, swaps the loading header for the list. A non-empty
 * result either replaces the fragment's games (loadMode 0, refresh) or is appended to them (load
 * more), after which the list is rebuilt. An empty or null result, or a failure, shows a toast
 * instead.
 */
package com.dorbetor.wallet.gamelist;

import android.os.Handler;

import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.network.ResultCallback;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;

import java.util.Arrays;

final class GameListCallback extends ResultCallback {
	private GameListFragment fragment;

	GameListCallback(GameListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(Object obj) {
		new Handler().postDelayed(new GameListShowRunnable(fragment), 1000L);
		this.fragment.listView.stopHeaderRefresh();
		this.fragment.listView.stopFooterRefresh();
		if (obj != null) {
			Game_Schema[] games = (Game_Schema[]) obj;
			if ((games != null) && (games.length > 0)) {
				// Only a refresh marks the fragment as loaded, so later visibility redisplays the
				// cached games instead of fetching them.
				if (this.fragment.loadMode == 0) {
					this.fragment.games = games;
					this.fragment.loaded = true;
				} else {
					if ((this.fragment.games != null) && (this.fragment.games.length > 0)) {
						// When appending 15 new games to 15 existing ones, the copy is sized 30
						// and the new games fill indices 15 to 29.
						Game_Schema[] joined = Arrays.copyOf(this.fragment.games, this.fragment.games.length + games.length);
						System.arraycopy(games, 0, joined, this.fragment.games.length, games.length);
						this.fragment.games = joined;
					} else {
						this.fragment.games = games;
					}
				}
				this.fragment.showList();
			} else {
				new Handler().postDelayed(new GameListShowRunnable(fragment), 1000L);
				this.fragment.listView.stopHeaderRefresh();
				this.fragment.listView.stopFooterRefresh();
				this.fragment.showToast(this.fragment.getString(R.string.ipay_account_recodeList_loade));
			}
		} else {
			new Handler().postDelayed(new GameListShowRunnable(fragment), 1000L);
			this.fragment.listView.stopHeaderRefresh();
			this.fragment.listView.stopFooterRefresh();
			this.fragment.showToast(this.fragment.getString(R.string.ipay_account_recodeList_loade));
		}
	}

	@Override
	public final void onFailure(int errorCode, String errorMessage) {
		new Handler().postDelayed(new GameListShowRunnable(fragment), 1000L);
		this.fragment.listView.stopHeaderRefresh();
		this.fragment.listView.stopFooterRefresh();
		this.fragment.showToast(String.format(this.fragment.getString(R.string.ipay_account_recodeList_loade), errorMessage, errorCode + ""));
	}
}
