/*
 * Feeds PackageManageReceiver package added, replaced and removed intents and checks that the
 * stored download records and an open GameDetailActivity follow. downloaded saves a record at
 * state 2 through ApkDownService.saveRecord. send calls onReceive directly and then drains the
 * main looper, so UI updates posted by the receiver land before the asserts. Install and replace
 * move a record to state 3; removal deletes it both from ApkDownService and from the database.
 */
package com.dorbetor.wallet.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dorbetor.devkits.third.db.DbManager;
import com.dorbetor.framework.download.db.DownRecord_Schema;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.haloplay.R;
import com.dorbetor.haloplay.StandIn;
import com.dorbetor.wallet.activities.GameDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The system's package broadcasts reaching the download records and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class PackageManageReceiverTest {

	private static void downloaded(String pkg) {
		DownRecord_Schema record = new DownRecord_Schema();
		record.setApk_pkg(pkg);
		// State 2 is the downloaded state; the detail screen shows its install label for it.
		record.setDownState(2);
		ApkDownService.saveRecord(record);
	}

	/** What the system does on a package change (Robolectric's manifest filters drop the data scheme). */
	private static void send(Application app, String action, String pkg) {
		// Builds the intent as the platform sends it, with the package name carried in a package:
		// URI.
		new PackageManageReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void installMarksGameInstalled() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		String pkg = "com.haloplay.sample.zhanji";
		downloaded(pkg);
		// Game 18 must be the served game for this package, since the wait expects its button to
		// reach the install label from the saved record.
		GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class, new Intent(app, GameDetailActivity.class)
				.putExtra("Game_Id", 18).putExtra("Game_Type", 1)).setup().get();
		TextView button = a.findViewById(R.id.ipay_game_detail_downloadOrPlay);
		StandIn.waitFor(() -> "安装".equals(button.getText().toString()));
		send(app, Intent.ACTION_PACKAGE_ADDED, pkg);
		assertEquals("打开", button.getText().toString());
		// Reads the row straight through DbManager, which shows state 3 was written to the
		// database and not only held by the service.
		DownRecord_Schema stored = (DownRecord_Schema) DbManager.query(DownRecord_Schema.class, "apk_pkg=?", new String[] { pkg }).get(0);
		assertEquals(3, stored.getDownState());

		downloaded("com.haloplay.sample.shudu");
		// A replaced package must be handled like an install and moved to state 3.
		send(app, Intent.ACTION_PACKAGE_REPLACED, "com.haloplay.sample.shudu");
		assertEquals(3, ApkDownService.getDownApk("com.haloplay.sample.shudu").getDownState());

		// Removal must clear the service's record and leave no matching database row.
		send(app, Intent.ACTION_PACKAGE_REMOVED, pkg);
		assertNull(ApkDownService.getDownApk(pkg));
		assertEquals(0, DbManager.count(DownRecord_Schema.class, "apk_pkg=?", new String[] { pkg }));
	}
}
