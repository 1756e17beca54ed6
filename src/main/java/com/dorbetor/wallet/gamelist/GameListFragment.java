/*
 * Shows one tag's games in a pull-to-refresh list, loading pages of 15 into the games array that
 * GameListCallback fills. Load-more requests start at the current game count, and refresh starts
 * again at offset 0. The fragment also acts as a download listener for its whole lifetime and
 * relabels the button of a visible row with progress or final state as download events arrive.
 */
package com.dorbetor.wallet.gamelist;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorbetor.framework.download.listener.DownloadListener;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.framework.ui.BaseFragment;
import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.game.adapter.GameListAdapter;
import com.dorbetor.wallet.network.GameApiClient;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;
import com.dorbetor.wallet.view.refreshListview.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GameListFragment extends BaseFragment implements DownloadListener, RefreshListView.RefreshListener {
	RelativeLayout headerContent;
	RefreshListView listView;
	/**
	 * Null until the first successful load; GameListCallback replaces it on refresh and extends it
	 * on load more.
	 */
	Game_Schema[] games;
	/**
	 * Set once a refresh-mode load returns games. While it is false, the loading header is shown
	 * and onUserVisible fetches instead of redisplaying.
	 */
	boolean loaded;
    private int tagId;
    private GameListAdapter adapter;
    /**
     * 0 means the next result replaces the list and 1 means it is appended; GameListCallback reads
     * it.
     */
    int loadMode = 0;
    /**
     * Start index of the last page requested; showList also uses it to scroll to the first row of
     * that page.
     */
    private int offset = 0;
    private int pageSize = 15;
    
	@Override
	public final void setArguments(Bundle args) {
		super.setArguments(args);
		// The tag id is read here so it is set before onCreateView issues the first load.
		this.tagId = args.getInt("tagId");
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers only when the service's listener collection exists; onDestroy checks the same
		// condition before it unregisters.
		if (ApkDownService.currentDownListeners != null) {
            ApkDownService.addDownListener(this);
        }
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (ApkDownService.currentDownListeners != null) {
			ApkDownService.unRegistListener(this);
		}
	}
    
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_list, null);
		this.headerContent = (RelativeLayout) view.findViewById(R.id.listview_header_content);
		this.listView = (RefreshListView) view.findViewById(R.id.game_list_view);
		this.listView.setRefreshListener(this);
		if (!this.loaded) {
			this.headerContent.setVisibility(View.VISIBLE);
			this.listView.setVisibility(View.GONE);
		}
		// Issues the first load from view creation: while loaded is false this fetches page one,
		// otherwise it redisplays the cached games.
		onUserVisible();
		return view;
	}

	@Override
	protected final void onUserVisible() {
		if (!this.loaded) {
			loadGames(this.offset, this.pageSize);
		} else {
			showList();
		}
	}

	@Override
	public final void onRefresh() {
		this.loadMode = 0;
		this.offset = 0;
		loadGames(this.offset, this.pageSize);
	}
	
	@Override
	public final void onLoadMore() {
		this.loadMode = 1;
		// With no games yet, load more fetches the first page, but the result is still appended
		// because loadMode stays 1.
		if ((this.games != null) && (this.games.length > 0)) {
			this.offset = this.games.length;
			loadGames(this.offset, this.pageSize);
		} else {
			loadGames(0, this.pageSize);
		}
	}
	
	private void loadGames(int offset, int pageSize) {
		GameApiClient.getGameList(this.tagId, offset, pageSize, new GameListCallback(this));
	}

	final void showList() {
		// Pull-to-refresh is turned off whenever the list is shown, and load more stays on only
		// when at least a full page is held; 12 games against a page size of 15 turns it off.
		this.listView.setPullRefreshEnable(false);
		this.listView.setPullLoadEnable(true);
		if (this.games.length < this.pageSize) {
			this.listView.setPullLoadEnable(false);
		}
		// A new adapter with screen type 2 replaces the old one on every call, so the download
		// callbacks below always search the current list.
		this.adapter = new GameListAdapter(getActivity(), toGameList(this.games), 2);
		this.listView.setAdapter(this.adapter);
		this.adapter.notifyDataSetChanged();
		this.listView.setSelection(this.offset);
	}
	
	private static List<Game_Schema> toGameList(Game_Schema[] games) {
		// The games are copied into an ArrayList because Arrays.asList alone gives a fixed-size
		// view of the array.
		List list = Arrays.asList(games);
		List<Game_Schema> result = new ArrayList<Game_Schema>();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				result.add((Game_Schema) list.get(i));
			}
		}
		return result;
	}
	
	// 开始下载
	@Override
	public final void onDownStart(String apkPkg) {	
	}

	// 下载更新
	@Override
	public final void onDownloading(String apkPkg, long downloadSize,
			long totalSize, long percent) {
		// Position stays -1 if there is no adapter yet or the package is not listed, and
		// setItemText then returns early because -1 is before any visible position.
		int position = -1;
		String text = percent + "%";
		try {
			Log.d("GameListFragment", "gameListAdapter:" + this.adapter);
			position = this.adapter.getItemPosition(apkPkg);
		} catch (Exception e) {
		}
		setItemText(position, text);
	}

	// 下载结束
	@Override
	public final void onDownloadFinish(String apkPkg, String apkSavePath) {
		int position = 0;
		try {
			position = this.adapter.getItemPosition(apkPkg);
			String text = getActivity().getResources().getText(R.string.ipay_wallet_install).toString();
			setItemText(position, text);
		} catch (Exception e) {
		}
		
	}

	// 下载失败
	@Override
	public final void onDownFailed(String apkPkg,String describe) {
		try { 
			int position = this.adapter.getItemPosition(apkPkg);
			String text = getActivity().getResources().getText(R.string.ipay_wallet_download).toString();
			setItemText(position,text);
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}

	@Override
	public final void onDownCancel(String apkPkg) {
		try {
			int position = this.adapter.getItemPosition(apkPkg);
			String btnText = getActivity().getResources().getText(R.string.ipay_wallet_download).toString();
			setItemText(position,btnText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public final void onDownPause(String apkPkg) {
	}
	
    /**
     * Updates a row only when it is on screen: the adapter index becomes a child index by
     * subtracting the first visible position, so position 7 with first visible 5 gives child 2
     * before the adjustment below. Posting to the main looper keeps the view change on the UI
     * thread, whatever thread delivers the callback.
     */
    private void setItemText(int position,String text){
		int start = this.listView.getFirstVisiblePosition();
		int end = this.listView.getLastVisiblePosition();
		if(position < start || position > end) {
			return;
		} 
		int showPosition = position - start;
		try {
			Log.d(GameListAdapter.class.getSimpleName(),"callback position:"+position+"showPosition:"+showPosition);
			// the refresh header takes the first child
			if (this.listView instanceof RefreshListView) {
				showPosition++;
			}
			View view = this.listView.getChildAt(showPosition);
			if (view != null) {
				Object obj = view.getTag();
				if (obj instanceof GameListAdapter.GameItemHolder) {
					GameListAdapter.GameItemHolder gih = (GameListAdapter.GameItemHolder)obj;
					new Handler(getActivity().getMainLooper()).post(new GameListItemTextRunnable(this,gih,text));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
	public final void onResume() {
		super.onResume();
		// Analytics page timing pairs this onPageStart with the onPageEnd in onPause under the
		// same page name.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
