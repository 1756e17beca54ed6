/*
 * Binds a list of games to recycled ListView rows, formats their size and play counts, and wires
 * each row's button by game type. Type 2 rows get a play button that opens the game in a web view.
 * Type 1 rows get a download button whose label follows the stored download record's state, and
 * DownloadClickListener acts on taps. The constructor's type value only selects which analytics
 * event a download or play sends, and tapping the row body opens GameDetailActivity with the
 * game's fields as extras.
 */
package com.dorbetor.wallet.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbetor.framework.download.db.DownRecord_Schema;
import com.dorbetor.framework.download.listener.DownloadListener;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.framework.ui.image.FrescoHelper;
import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.activities.GameDetailActivity;
import com.dorbetor.wallet.manager.DownloadRecordManager;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public final class GameListAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listeners in this package can show toasts and start activities
	 * with it.
	 */
	Context context;
	private List<Game_Schema> games = null;
	/**
	 * Screen code: 1, 2 and 3 pick the analytics event name in startDownload and
	 * H5PlayClickListener, and any other value sends no event.
	 */
	int type;
	
	public GameListAdapter(Context context, List<Game_Schema> games, int type) {
		this.context = context;
		this.games = games;
		this.type = type;
	}
	
	@Override
	public final int getCount() {
		return this.games.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.games.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	/**
	 * Linear search by package name that returns the first matching index. It returns -1 when
	 * nothing matches, and also when an exception such as a null package interrupts the scan.
	 */
	public final int getItemPosition(String apkPkg) {
		int position = -1;
		try {
			for (int i = 0; i < this.games.size(); i++) {
				Game_Schema game = this.games.get(i);
				if (game.getApkPkg().equals(apkPkg)) {
					position = i;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final Game_Schema game = this.games.get(position);
		GameItemHolder holder;
		// A new view is inflated and its children cached in a GameItemHolder tag only when no
		// convertView is given; otherwise the holder cached on the recycled view is reused.
		if (convertView == null) {
			holder = new GameItemHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_game_info, null);
			holder.container = ((RelativeLayout) convertView.findViewById(R.id.ra_game_info));
			holder.icon = ((SimpleDraweeView) convertView.findViewById(R.id.iv_game_icon));
            // Fixes the icon's width-to-height ratio at 0.75.
            holder.icon.setAspectRatio(0.75F);
			holder.downCount = ((TextView) convertView.findViewById(R.id.tv_game_down_num));
			holder.tag = ((TextView) convertView.findViewById(R.id.tv_game_tag));
			holder.name = ((TextView) convertView.findViewById(R.id.tv_game_name));
			holder.desc = ((TextView) convertView.findViewById(R.id.tv_game_desc));
			holder.downButton = ((Button) convertView.findViewById(R.id.btn_down));
			convertView.setTag(holder);
		} else {
			holder = (GameItemHolder) convertView.getTag();
		}
		FrescoHelper.loadImage(Uri.parse(game.getGlogo()), holder.icon);
		// Converts bytes to megabytes: an exact division by 1024, then a second one truncated to
		// two decimals; for example, 5,767,168 bytes gives 5632 and then 5.50.
		BigDecimal gameSize = BigDecimal.valueOf(game.getGsize());
		gameSize = gameSize.divide(BigDecimal.valueOf(1024L));
		gameSize = gameSize.divide(BigDecimal.valueOf(1024L), 2, BigDecimal.ROUND_DOWN);
		DecimalFormat formater = new DecimalFormat("0.00");
		BigDecimal dlsize = BigDecimal.valueOf(game.getDlcount());
		String cntStr = "";
		// Counts of 10,000 or more are shown in units of ten thousand, rounded half-up to two
		// decimals and followed by a unit string; 123,456 becomes 12.35 plus the unit, while 9,999
		// stays a plain number.
		if ((game.getDlcount()/10000L) > 0L) {
			BigDecimal result = dlsize.divide(BigDecimal.valueOf(10000L), 2, BigDecimal.ROUND_HALF_UP);
			cntStr = formater.format(result) + this.context.getString(R.string.ipay_wallet_apk_dlCount_unit);
		} else {
			cntStr = game.getDlcount() + "";
		}
		
		// Type 2 rows open the game URL in an in-app web view instead of downloading it.
		if (game.getGtype() == 2) {
			holder.tag.setText(R.string.ipay_wallet_game_h5);
			holder.downCount.setText(cntStr + this.context.getString(R.string.ipay_wallet_hao_many_people_play));
			holder.downButton.setText(R.string.ipay_wallet_start_play);
			holder.downButton.setOnClickListener(new H5PlayClickListener(this, game));
		} else if (game.getGtype() == 1) {
			holder.tag.setVisibility(View.GONE);
			holder.downCount.setText(String.format(this.context.getString(R.string.ipay_game_detail_hotpoint_label), cntStr, formater.format(gameSize.doubleValue())));
			
			// With no stored record, a placeholder in state 1 is built from the game data, so the
			// button shows the download label.
			DownRecord_Schema record = DownloadRecordManager.getInstance().getRecord(game.getApkPkg());
			if (record == null) {
				record = new DownRecord_Schema();
				record.setApk_name(game.getGname());
				record.setApk_pkg(game.getApkPkg());
				record.setApk_url(game.getDlurl());
				record.setApk_vn(game.getGversion());
				record.setApkSize(game.getGsize());
				record.setDownState(1);
			}
			ApkDownService.apkDownService.checkGameIsDown(game.getApkPkg());
			// The listener gets this row's button, so startDownload can reset its text to 0% when
			// a download begins.
			holder.downButton.setOnClickListener(new DownloadClickListener(this, game, holder.downButton));
			if (record != null) {	
				// States 0, 1 and 4 share the download label and 5 shows redownload; the install
				// label for 2 and the open label for 3 match the installer and launch actions
				// DownloadClickListener takes for those states.
				switch(record.getDownState()) {
				case 0:
					holder.downButton.setText(R.string.ipay_wallet_download);
					break;
				case 1:
					holder.downButton.setText(R.string.ipay_wallet_download);
					break;
				case 2:
					holder.downButton.setText(R.string.ipay_wallet_install);
					break;
				case 3:
					holder.downButton.setText(R.string.ipay_wallet_opean);
					break;
				case 4:
					holder.downButton.setText(R.string.ipay_wallet_download);
					break;
				case 5:
					holder.downButton.setText(R.string.ipay_wallet_redownload);
					break;
				}
				
			} else {
				holder.downButton.setText(R.string.ipay_wallet_download);
			}
		}
		holder.name.setText(game.getGname());
		holder.desc.setText(game.getGsdesc());
		holder.container.setOnClickListener(new GameDetailClickListener(game, convertView));
		return convertView;
	}
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById. downButton is public so the
	 * text runnables in other packages can relabel it.
	 */
	public final class GameItemHolder {
		RelativeLayout container;
		SimpleDraweeView icon;
		TextView downCount;
		TextView tag;
		TextView name;
		TextView desc;
		public Button downButton;
		
		public GameItemHolder() {
		}
	}

	/**
	 * Opens the detail screen for its game and passes each field as a separate extra under a fixed
	 * key.
	 */
	final class GameDetailClickListener implements View.OnClickListener {
		private Game_Schema game;
		
		public GameDetailClickListener(Game_Schema game, View view) {
			this.game = game;
		}

		@Override
		public final void onClick(View v) {
			Intent intent = new Intent(context, GameDetailActivity.class);
			intent.putExtra("Game_Name", this.game.getGname());
			intent.putExtra("Game_Hot", this.game.getDlcount());
			intent.putExtra("Game_Size", this.game.getGsize());
			intent.putExtra("Game_SDescribe", this.game.getGsdesc());
			intent.putExtra("Game_Id", this.game.getGid());
			intent.putExtra("Game_Type", this.game.getGtype());
			intent.putExtra("Game_Download", this.game.getDlurl());
			intent.putExtra("Game_Logo", this.game.getGlogo());
			intent.putExtra("Game_Pkg", this.game.getApkPkg());				
			context.startActivity(intent);
		}
	}
	
	/**
	 * Sends the analytics event for the screen type, builds a new record in state 1 from the game,
	 * and hands it with the save directory to the running download service. The button shows 0%
	 * and a start toast appears only when the service instance exists; otherwise nothing starts
	 * and no message is shown.
	 */
	final void startDownload(final Game_Schema schema, final Button button, final DownloadListener listener) {
		if (type == 1) {
			MobclickAgent.onEvent(context, "Index_download_button");
		} else if (type == 2) {
			MobclickAgent.onEvent(context, "Applist_download_button");
		} else if (type == 3) {
			MobclickAgent.onEvent(context, "Search_download_button");
		}
		
		final String saveDir = ApkDownService.getSavePath(context);
		DownRecord_Schema record = new DownRecord_Schema();
		record.setApk_name(schema.getGname());
		record.setApk_pkg(schema.getApkPkg());
		record.setApk_url(schema.getDlurl());
		record.setApk_vn(schema.getGversion());
		record.setApkSize(schema.getGsize());
		record.setDownState(1);
		if (ApkDownService.apkDownService != null) {
			button.setText("0%");
			Toast.makeText(context, R.string.ipay_wallet_download_start, Toast.LENGTH_SHORT).show();
			ApkDownService.apkDownService.startDown(saveDir, record, listener);
		}
	}
}
