/*
 * Decides what a game row's download button does by reading the stored download record for the
 * game's package. With no record, or with a record in state 0, 4 or 5, it starts a new download
 * through the adapter. State 1 only shows a downloading toast. State 2 opens the package installer
 * on the downloaded APK, or starts a new download if the file is gone, and state 3 launches the
 * installed app.
 */
package com.dorbetor.wallet.game.adapter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorbetor.framework.download.db.DownRecord_Schema;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;

import java.io.File;

final class DownloadClickListener implements View.OnClickListener {
	private GameListAdapter adapter;
	private Button button;
	private Game_Schema game;
	
	DownloadClickListener(GameListAdapter adapter, Game_Schema game, Button button) {
		this.adapter = adapter;
		this.game = game;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		DownRecord_Schema record = ApkDownService.getDownApk(this.game.getApkPkg());
		if (record != null) {
			switch (record.getDownState()) {
			case 0:
			case 4:
			case 5:
				this.adapter.startDownload(this.game, this.button, null);
				break;
			case 1:
				Toast.makeText(this.adapter.context, R.string.ipay_wallet_downloading, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				try {
					// The record is read again just before use; if it has disappeared, the user is
					// told the APK is invalid and nothing starts.
					record = ApkDownService.getDownApk(this.game.getApkPkg());
					if (record == null) {
						Toast.makeText(this.adapter.context, R.string.ipay_wallet_apk_invaild, Toast.LENGTH_SHORT).show();
						break;
					}
					File file = new File(ApkDownService.getLocalApkPath(this.adapter.context, record.getApk_pkg()));
					if (file.exists()) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The package-archive MIME type makes ACTION_VIEW hand the file to the
						// package installer.
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						this.adapter.context.startActivity(intent);
					} else {
						Toast.makeText(this.adapter.context, R.string.ipay_wallet_apk_invaild, Toast.LENGTH_SHORT).show();
						this.adapter.startDownload(this.game, this.button, null);
					}
				} catch (Exception e) {
					// Failures here are only logged, and the button keeps its current label.
					Log.e("GameListAdapter", e.getMessage());
				}
				break;
			case 3:
				String apkPkg = this.game.getApkPkg();
				try {				
					// Any exception from looking up or starting the launch intent is only logged.
					Intent intent = this.adapter.context.getPackageManager().getLaunchIntentForPackage(apkPkg);
					this.adapter.context.startActivity(intent);
				} catch (Exception e) {
					Log.e("GameListAdapter", e.getMessage());
				}
				break;
			}
		} else {
			this.adapter.startDownload(this.game, this.button, null);
		}
	}
}
