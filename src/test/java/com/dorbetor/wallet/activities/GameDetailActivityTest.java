/*
 * Drives GameDetailActivity under Robolectric against the StandIn server that is started before
 * each test. The tests check the screen's text, gallery and related list for served games, the
 * switch to another game through onNewIntent, an H5 game opening its web page, and an APK download
 * that either reaches the installer or fails. Every screen test builds the activity through open
 * and then polls with StandIn.waitFor, because the served data lands some time after setup
 * returns. ApkDownService is created before each test, since the download button and one test
 * reach it directly. keptProgressGoes touches only DownProgressDao rows.
 */
package com.dorbetor.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dorbetor.framework.download.db.DownProgressDao;
import com.dorbetor.framework.download.db.DownProgress_Schema;
import com.dorbetor.framework.download.db.DownRecord_Schema;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.framework.ui.views.HorizontalListView;
import com.dorbetor.haloplay.R;
import com.dorbetor.haloplay.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;

/** The game detail screen on the stand-in's games, and the download it starts. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailActivityTest {

	/**
	 * Host and port of this test's StandIn server, used to build the expected download and page
	 * URLs.
	 */
	private String host;

	@Before
	public void server() throws Exception {
		host = StandIn.start().host();
		// Creates ApkDownService through Robolectric before each test;
		// otherGamesDownloadLeavesTheButton later reaches it through its static apkDownService
		// field.
		Robolectric.setupService(ApkDownService.class);
	}

	/**
	 * setup() runs create, start, post-create, resume and visible, so the returned activity is on
	 * screen, but its served data still arrives later; that is why each test waits before
	 * asserting.
	 */
	static GameDetailActivity open(Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtras(extras);
		return Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
	}

	/**
	 * Casts the view to TextView, so it throws ClassCastException for a non-text id; Button
	 * extends TextView, so the download button can be read too.
	 */
	static String text(GameDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsServedGame() throws Exception {
		GameDetailActivity a = open(new Intent().putExtra("Game_Id", 6).putExtra("Game_Type", 1));
		RecyclerView gallery = a.findViewById(R.id.ipay_game_detail_gallery);
		HorizontalListView related = a.findViewById(R.id.ipay_game_detail_relative_view);
		// Waits for both the gallery adapter and a child in the related list, so neither assertion
		// below races the load.
		StandIn.waitFor(() -> gallery.getAdapter() != null && related.getChildCount() > 0);
		assertEquals("三国群英", text(a, R.id.ipay_game_detail_name));
		assertEquals("123.47万次下载 | 5.02MB", text(a, R.id.ipay_game_detail_dlCount));
		assertEquals(3, gallery.getAdapter().getItemCount());

		Button toggle = a.findViewById(R.id.ipay_game_detail_toggleBtn);
		// Clicking the toggle is expected to switch its label at once, with no wait needed.
		toggle.performClick();
		assertEquals("收起", toggle.getText().toString());

		// onNewIntent is called directly on the same instance with game 12; the wait keys on the
		// name changing, which shows the screen reloads for the new game rather than keeping game
		// 6.
		a.onNewIntent(new Intent().putExtra("Game_Id", 12).putExtra("Game_Type", 1));
		StandIn.waitFor(() -> "围棋入门".equals(text(a, R.id.ipay_game_detail_name)));
		assertEquals("围棋入门", text(a, R.id.ipay_game_detail_name));

		// The related list's first child is a ViewGroup whose own first child is the clickable
		// row; the click must start an activity whose Game_Download extra points under the
		// server's /files/ path.
		ViewGroup row = (ViewGroup) ((ViewGroup) related.getChildAt(0)).getChildAt(0);
		row.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertTrue(next.getStringExtra("Game_Download").startsWith("http://" + host + "/files/"));
	}

	@Test
	public void h5GameOpensItsPage() throws Exception {
		// Game type 2 is the H5 case: the action button shows a play label instead of a download
		// label, and the click starts TestHTML5WebView with gameUrl set to the server's page.
		GameDetailActivity a = open(new Intent().putExtra("Game_Id", 101).putExtra("Game_Type", 2));
		StandIn.waitFor(() -> text(a, R.id.ipay_game_detail_name).length() > 0);
		assertEquals("开始玩", text(a, R.id.ipay_game_detail_downloadOrPlay));
		a.findViewById(R.id.ipay_game_detail_downloadOrPlay).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(TestHTML5WebView.class.getName(), page.getComponent().getClassName());
		assertEquals("http://" + host + "/gamecenter/h5/tiao.html", page.getStringExtra("gameUrl"));
		// Builds the started web activity from the captured intent; the WebView is the first child
		// of main_content and must have password saving turned off.
		TestHTML5WebView game = Robolectric.buildActivity(TestHTML5WebView.class, page).setup().get();
		WebView web = (WebView) ((ViewGroup) game.findViewById(R.id.main_content)).getChildAt(0);
		assertFalse(web.getSettings().getSavePassword());
	}

	@Test
	public void downloadEndsOnInstall() throws Exception {
		GameDetailActivity a = open(new Intent().putExtra("Game_Id", 12).putExtra("Game_Type", 1));
		Button button = a.findViewById(R.id.ipay_game_detail_downloadOrPlay);
		// Waits for the name so that the click lands on a loaded screen and not on an empty one.
		StandIn.waitFor(() -> text(a, R.id.ipay_game_detail_name).length() > 0);
		button.performClick();
		// Both parts must hold: the button reaches the install label and an activity has been
		// started. peek leaves that intent in the queue for the getNextStartedActivity call below.
		StandIn.waitFor(() -> "安装".equals(button.getText().toString())
				&& shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

		// The saved file must start with the two bytes "PK", the ZIP signature an APK carries,
		// which shows the served file was written to the local path for that package.
		File apk = new File(ApkDownService.getLocalApkPath(a, "com.haloplay.sample.weiqi"));
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(apk)) {
			assertEquals(2, in.read(head));
		}
		assertEquals("PK", new String(head, "US-ASCII"));
		// State 2 is the value PackageManageReceiverTest also writes for a downloaded record, and
		// the started intent carries the package-archive MIME type that the platform installer
		// handles.
		assertEquals(2, ApkDownService.getDownApk("com.haloplay.sample.weiqi").getDownState());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** Another game's download ending leaves this game's button as it was. */
	@Test
	public void otherGamesDownloadLeavesTheButton() throws Exception {
		GameDetailActivity a = open(new Intent().putExtra("Game_Id", 6).putExtra("Game_Type", 1));
		StandIn.waitFor(() -> text(a, R.id.ipay_game_detail_name).length() > 0);
		assertEquals("下载", text(a, R.id.ipay_game_detail_downloadOrPlay));
		DownRecord_Schema other = new DownRecord_Schema();
		other.setApk_pkg("com.haloplay.sample.kupao");
		other.setApk_url("http://" + host + "/files/com.haloplay.sample.kupao.apk");
		// Starts another package's download straight through the service while game 6's screen is
		// open, so the only change the screen could see is that other package's download ending.
		ApkDownService.apkDownService.startDown(ApkDownService.getSavePath(a), other, null);
		StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Runs the main-looper messages left after that download ends, so any label change would
		// have happened before the assertion reads the button.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载", text(a, R.id.ipay_game_detail_downloadOrPlay));
	}

	/** The progress kept for a package goes when it is removed, as when it is deleted. */
	@Test
	public void keptProgressGoes() {
		String pkg = "com.haloplay.sample.kept";
		// Makes two passes over the same package: pass 0 removes with removeByPackage and pass 1
		// with deleteByPackage. Each pass inserts one row and expects exactly one, so pass 1 also
		// shows that pass 0 left nothing behind.
		for (int way = 0; way < 2; way++) {
			DownProgress_Schema kept = new DownProgress_Schema();
			kept.setApk_pkg(pkg);
			DownProgressDao.insertAll(Collections.singletonList(kept));
			assertEquals(1, DownProgressDao.queryByPackage(pkg).size());
			if (way == 0) {
				DownProgressDao.removeByPackage(pkg);
			} else {
				DownProgressDao.deleteByPackage(pkg);
			}
			assertTrue(DownProgressDao.queryByPackage(pkg).isEmpty());
		}
	}

	@Test
	public void failedDownloadOffersDownloadAgain() throws Exception {
		// Game 999 comes with its own Game_Pkg and Game_Download extras, for a file whose download
		// is expected to fail. After the failure toast the record holds state 4 and the button is
		// back to its download label.
		GameDetailActivity a = open(new Intent().putExtra("Game_Id", 999).putExtra("Game_Type", 1)
				.putExtra("Game_Pkg", "com.haloplay.sample.none").putExtra("Game_Download", "http://" + host + "/files/none.apk"));
		Button button = a.findViewById(R.id.ipay_game_detail_downloadOrPlay);
		button.performClick();
		StandIn.waitFor(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, ApkDownService.getDownApk("com.haloplay.sample.none").getDownState());
		assertEquals("下载", button.getText().toString());
	}
}
