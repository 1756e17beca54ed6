/*
 * Shows game search results for the keyword passed in the "key" extra. onCreate binds the views
 * and an adapter over gameList, reads the keyword, shows the loading header and starts the search
 * through the search bar. SearchResultCallback then swaps the header for the list and refills
 * gameList. While resumed, the activity listens to the download service and maps each download
 * event to an adapter position to update that row's button if it is on screen. The span from
 * resume to pause is reported as the search time.
 */
package com.dorbetor.wallet.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbetor.framework.download.listener.DownloadListener;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.game.adapter.GameListAdapter;
import com.dorbetor.wallet.network.ResultCallback;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;
import com.dorbetor.wallet.view.IpaySearchView;
import com.dorbetor.wallet.view.refreshListview.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索游戏列表界面
 */
public class SearchGamelistActivity extends IPayBaseActivity implements
		DownloadListener {
	/**
	 * The adapter's backing list; it is cleared and refilled in place, so the adapter built in
	 * initUI keeps seeing it.
	 */
	List<Game_Schema> gameList = new ArrayList<Game_Schema>();
	private Map<String, String> extraParams = null;
	int resultCount;
	TextView resultCountView;
	IpaySearchView searchView;

	private ImageButton backButton;
	private String keyword;
	private LinearLayout gameListLayout;
	private RelativeLayout headerContentLayout;
	private long searchStartTime; // 搜索开始时间
	GameListAdapter adapter;
	RefreshListView gameListView;
	private Game_Schema[] games;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_gamelist);
		// initData reads the keyword and refreshUI puts it in the bar and searches, so both need
		// the views bound by initUI first.
		initUI();
		initData();
		refreshUI();

	}

	@Override
	protected void initUI() {

		gameListLayout = (LinearLayout) findViewById(R.id.ipay_wallet_gamelist_linearlayout);
		headerContentLayout = (RelativeLayout) findViewById(R.id.searchlistview_header_content);

		adapter = new GameListAdapter(SearchGamelistActivity.this,gameList, 3);

		searchView = (IpaySearchView) findViewById(R.id.ipay_wallet_searchView);// 搜索栏

		gameListView = (RefreshListView) findViewById(R.id.ipay_serachgame_listviw);// 游戏列表
		resultCountView = (TextView) findViewById(R.id.ipay_serachgame_textView);

		backButton = (ImageButton) findViewById(R.id.iv_left_button_back);// 返回
		gameListView.setAdapter(adapter);
		/**
		 * 返回事件
		 */
		backButton.setOnClickListener(new SearchBackClickListener(this));

		// Both pull modes start off; the result callback turns on pull-to-load only for 15 or more
		// results.
		gameListView.setPullLoadEnable(false);
		gameListView.setPullRefreshEnable(false);
		gameListView.setRefreshListener(new SearchRefreshListener(this));
		searchView.setSearchCallback(new SearchResultCallback());
		searchView.setOnSearchBtnClick(new SearchAgainClickListener(this));

	}

	
	/*
	 * 计算搜索耗时
	 * 
	 * @see com.dorbetor.framework.ui.activities.IPayBaseActivity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The value is the number of milliseconds since the latest onResume; the narrowing to int
		// wraps for spans above Integer.MAX_VALUE ms, about 24.8 days.
		MobclickAgent.onEventValue(
				SearchGamelistActivity.this,
				"Search_time",
				null,
				(int) (System.currentTimeMillis() - searchStartTime));
		
		MobclickAgent.onPause(SearchGamelistActivity.this);
		
		// Unregistering here, mirroring the guarded registration in onResume, stops row updates
		// while the screen is not in front.
		if (ApkDownService.currentDownListeners != null) {
			ApkDownService.unRegistListener(this);
		}
	}
	
	/*
	 * 搜索耗时
	 * 
	 * @see com.dorbetor.framework.ui.activities.IPayBaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		searchStartTime = System.currentTimeMillis();
		MobclickAgent.onResume(SearchGamelistActivity.this);
		
		
		if (ApkDownService.currentDownListeners != null) {
			ApkDownService.addDownListener(this);
		}

	}

	@Override
	protected void initData() {
		// 获取搜索的关键字
		keyword = getIntent().getStringExtra("key");// 获取key
		showSearchHeader();
	}

	/**
	 * Loading state: the header shows and the list stays hidden until a search callback swaps
	 * them.
	 */
	final void showSearchHeader() {
		headerContentLayout.setVisibility(View.VISIBLE);
		gameListLayout.setVisibility(View.GONE);
	}

	@Override
	protected void refreshUI() {
		// An empty or missing keyword leaves the bar's text unchanged, but a search still runs.
		if (!TextUtils.isEmpty(keyword)) {
			searchView.setText(keyword);
		}

		searchView.doSearch();
		
	}
	
	final class SearchResultCallback extends ResultCallback {
		private SearchGamelistActivity activity;

		public SearchResultCallback() {
			super();
			activity = SearchGamelistActivity.this;
		}

		@Override
		public final void onSuccess(Object result) {
		
			activity.headerContentLayout.setVisibility(View.GONE);
			activity.gameListLayout.setVisibility(View.VISIBLE);
			
			activity.games = (Game_Schema[]) result;
			// Old rows are cleared and the adapter notified first, so an empty or null result
			// shows no stale rows.
			if (activity.gameList.size() > 0) {
				activity.gameList.clear();
				activity.adapter.notifyDataSetChanged();
			}

			if (activity.games != null && activity.games.length > 0) {

				for (int i = 0; i < activity.games.length; i++) {
					activity.gameList.add(activity.games[i]);
				}

				activity.resultCount = activity.games.length;
				activity.resultCountView.setText(String.format(
						activity.getString(R.string.ipay_result), activity.resultCount));
				
				activity.adapter.notifyDataSetChanged();
				
				if (activity.resultCount < 15) {// 搜索结果小于15不显示上拉加载更多
					activity.gameListView.setPullLoadEnable(false);
					activity.gameListView.setPullRefreshEnable(false);
				} else {
					// For example, 20 results set the count text to 20 and turn pull-to-load on,
					// while 14 results leave it off; pull-to-refresh stays off in both cases.
					activity.gameListView.setPullLoadEnable(true);
					activity.gameListView.setPullRefreshEnable(false);
				}
			} else {
				activity.gameListView.stopFooterRefresh();
				activity.resultCountView.setText(String.format(
						activity.getString(R.string.ipay_result), 0));
			}
		}

		@Override
		public final void onFailure(int code, String errorMessage) {

			// gameList is not cleared on failure, so any earlier results stay listed under a count
			// of 0.
			activity.headerContentLayout.setVisibility(View.GONE);
			activity.gameListLayout.setVisibility(View.VISIBLE);
			activity.resultCountView.setText(String.format(
					activity.getString(R.string.ipay_result), 0));
			activity.showToastAtCenter(errorMessage);
		}
	}

	@Override
	public void onDownStart(String key) {

	}

	@Override
	public void onDownloading(String key, long total, long current, long rate) {

		// If the lookup throws, -1 remains, which lies below the first visible position, so no row
		// is updated.
		int position = -1;
		// The rate argument is shown as the percentage, so a rate of 42 gives "42%"; total and
		// current are unused.
		String progress = rate + "%";

		try {
			Log.d("GameListFragment", "gameListAdapter:" + adapter);
			position = adapter.getItemPosition(key);
		} catch (Exception e) {
		}

		setItemStatus(position, progress);
	}

	@Override
	public void onDownloadFinish(String key, String filename) {
		// Any exception, from the resource or from the lookup, drops the update silently.
		try {
			String status = getResources().getText(R.string.ipay_wallet_install)
					.toString();

			int position = adapter.getItemPosition(key);
			setItemStatus(position, status);

		} catch (Exception e) {
			return;
		}
	}

	@Override
	public void onDownFailed(String key, String filename) {
		try {
			String status = getResources().getText(R.string.ipay_wallet_download)
					.toString();

			int position = adapter.getItemPosition(key);
			setItemStatus(position, status);

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public void onDownCancel(String key) {
		// Only a missing resource is caught here, so other exceptions from getItemPosition
		// propagate out of this method.
		try {
			String status = getResources().getText(R.string.ipay_wallet_download)
					.toString();
			int position = adapter.getItemPosition(key);
			setItemStatus(position, status);

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDownPause(String key) {

	}

	private void setItemStatus(int position, String status) {
		int start = gameListView.getFirstVisiblePosition();
		int end = gameListView.getLastVisiblePosition();
		if (position >= start && position <= end) {
			// With rows 10 to 16 visible, position 12 gives a showPosition of 2, which the header
			// shift below turns into child 3.
			int showPosition = position - start;
			try {
				Log.d("GameListAdapter", "callback position:" + position
						+ "showPosition:" + showPosition);

				// RefreshListView adds a header item, so the child index is
				// shifted by one.
				if (gameListView instanceof RefreshListView) {
					showPosition = showPosition + 1;
				}
				View view = gameListView.getChildAt(showPosition);
				if (view != null && view.getTag() instanceof GameListAdapter.GameItemHolder) {

					GameListAdapter.GameItemHolder holder = (GameListAdapter.GameItemHolder) view.getTag();

					// Posted to the main looper, so the view is changed on the UI thread whichever
					// thread delivered the download event.
					new Handler(getMainLooper()).post(new SearchItemTextRunnable(this, holder,status));

				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		}

	}

}
