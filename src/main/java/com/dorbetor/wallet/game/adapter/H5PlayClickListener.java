/*
 * Starts a web game from a list row. For game type 2 it sends an analytics event chosen by the
 * adapter's screen type and opens TestHTML5WebView with the game's download URL as the "gameUrl"
 * extra. Other game types do nothing.
 */
package com.dorbetor.wallet.game.adapter;

import android.content.Intent;
import android.view.View;

import com.dorbetor.wallet.activities.TestHTML5WebView;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;
import com.umeng.analytics.MobclickAgent;

final class H5PlayClickListener implements View.OnClickListener {
	private Game_Schema game;
	private GameListAdapter adapter;

	H5PlayClickListener(GameListAdapter adapter, Game_Schema game) {
		this.adapter = adapter;
		this.game = game;
	}

	@Override
	public final void onClick(View v) {
		switch (this.game.getGtype()) {
		case 2:
			// The index screen sends the same event name that its download button uses.
			if (adapter.type == 1) {
				MobclickAgent.onEvent(this.adapter.context, "Index_download_button");
			} else if (adapter.type == 2) {
				MobclickAgent.onEvent(this.adapter.context, "H5list_play_button");
			} else if (adapter.type == 3) {
				MobclickAgent.onEvent(this.adapter.context, "Search_play_button");
			}
			Intent intent = new Intent(this.adapter.context, TestHTML5WebView.class);
			intent.putExtra("gameUrl", this.game.getDlurl());
			this.adapter.context.startActivity(intent);
			break;
		}
	}
}
