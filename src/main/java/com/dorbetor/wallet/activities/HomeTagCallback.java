/*
 * Builds the home screen's three game lists once the tag request succeeds. It inflates the loading
 * stub and wires every "more" view and button to the activity's own click handler. It then scans
 * the returned tags, and for each tag whose name matches one of three string resources it stores
 * the tag's id and attaches an adapter of that tag's games to the matching list. On failure the
 * header becomes a retry control, and RetryClickListener reaches the activity through the field
 * kept here.
 */
package com.dorbetor.wallet.activities;

import android.view.View;
import android.widget.Button;

import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.game.adapter.GameListAdapter;
import com.dorbetor.wallet.manager.DownloadRecordManager;
import com.dorbetor.wallet.network.ResultCallback;
import com.dorbetor.wallet.network.pojos.schemas.Tag_Schema;
import com.dorbetor.wallet.view.ListViewForScrolloView;

final class HomeTagCallback extends ResultCallback {
	final HomeActivity activity;

	HomeTagCallback(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		// Inflated first, so the lookups below can find the list and "more" views.
		activity.loadingStub.inflate();
		View choiceMoreView = activity
				.findViewById(R.id.ipay_wallet_choice_more);// 精选更多游戏
		View listMoreView = activity.findViewById(R.id.ipay_wallet_list_more);// 榜单更多游戏
		View willPlayMoreView = activity
				.findViewById(R.id.ipay_wallet_willplay_more);// 必玩更多游戏

		Button choiceMoreButton = (Button) activity
				.findViewById(R.id.ipay_wallet_choice_more_btn);// 精选更多游戏
		Button listMoreButton = (Button) activity
				.findViewById(R.id.ipay_wallet_list_more_btn);// 榜单更多游戏
		Button willPlayMoreButton = (Button) activity
				.findViewById(R.id.ipay_wallet_willplay_more_btn);// 必玩更多游戏

		activity.firstList = (ListViewForScrolloView) activity
				.findViewById(R.id.ipay_wallet_listview_choice);// "精选"
		activity.secondList = (ListViewForScrolloView) activity
				.findViewById(R.id.ipay_wallet_listview_list);// "榜单"
		activity.thirdList = (ListViewForScrolloView) activity
				.findViewById(R.id.ipay_wallet_listview_willplay);// “必玩"

		// 绑定“更多”的点击事件
		choiceMoreView.setOnClickListener(activity);
		listMoreView.setOnClickListener(activity);
		willPlayMoreView.setOnClickListener(activity);

		// Each section's area and button share the activity as their single listener.
		choiceMoreButton.setOnClickListener(activity);
		listMoreButton.setOnClickListener(activity);
		willPlayMoreButton.setOnClickListener(activity);

		HomeActivity.postDelayedRunnable(activity);

		activity.tags = (Tag_Schema[]) result;

		// Tags are matched by comparing the tag name with localized string resources. A tag that
		// matches none of the three is skipped, and if two tags match the same name, the later one
		// replaces the earlier one's id and adapter.
		for (int i = 0; i < activity.tags.length; i++) {

			String tagname = activity.tags[i].getTagName();
			if (activity.getString(R.string.ipay_wallet_choice).equals(tagname)) {// "精选"
				activity.choiceTagId = activity.tags[i].getTagid();

				// The returned instance is unused; the games are read through the static
				// getGamesByTag.
				DownloadRecordManager.getInstance();
				// Games come from DownloadRecordManager by tag id, passed through toGameList; the
				// home lists use adapter mode 1 and the search page uses mode 3.
				activity.firstAdapter = new GameListAdapter(activity,
						HomeActivity.toGameList(activity,
								DownloadRecordManager.getGamesByTag(activity.choiceTagId)),
						1);

				activity.firstList.setAdapter(activity.firstAdapter);

			} else if (activity.getString(R.string.ipay_wallet_list).equals(tagname)) {// "榜单"
				activity.listTagId = activity.tags[i].getTagid();
				DownloadRecordManager.getInstance();
				activity.secondAdapter = new GameListAdapter(activity,
						HomeActivity.toGameList(activity,
								DownloadRecordManager.getGamesByTag(activity.listTagId)),
						1);

				activity.secondList.setAdapter(activity.secondAdapter);

			} else if (activity.getString(R.string.ipay_wallet_will_paly).equals(
					tagname)) {// “必玩"
				activity.willPlayTagId = activity.tags[i].getTagid();

				DownloadRecordManager.getInstance();
				activity.thirdAdapter = new GameListAdapter(activity,
						HomeActivity.toGameList(activity,
								DownloadRecordManager.getGamesByTag(activity.willPlayTagId)),
						1);
				activity.thirdList.setAdapter(activity.thirdAdapter);

			}
		}
	}

	@Override
	public final void onFailure(int code, String errorMessage) {
		// The spinner is hidden and the reload hint shown, and the whole header becomes clickable
		// to retry.
		activity.headerProgressBar.setVisibility(View.GONE);
		activity.loadingHintText.setText(R.string.ipay_game_reloading);
		activity.headerContent
				.setOnClickListener(new RetryClickListener(this));
		activity.showToastAtCenter(errorMessage);
	}
}
