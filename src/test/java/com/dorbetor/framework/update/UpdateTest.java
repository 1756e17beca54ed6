/*
 * Drives the app's update flow with Robolectric. It covers a real check through UpdateManager
 * against the StandIn server, and, for a reply read as verified, the dialog, download, MD5 check
 * and installer intent. It also covers the never-remind setting, version comparison and the update
 * dialogs' texts. Each test starts StandIn, builds a plain Activity as host, creates
 * ApkDownService and deletes any earlier APK. Afterwards isRemind is set back to true, because
 * UpdateChecker keeps it between tests. verifiedInfo fetches the update data with HttpClientUtil
 * and reads it straight into UpgradeInfo, so the signature check that the server's reply fails is
 * never run.
 */
package com.dorbetor.framework.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorbetor.devkits.dialog.CommonAlertDialog;
import com.dorbetor.devkits.dialog.ContentDialog;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.framework.update.check.UpdateChecker;
import com.dorbetor.framework.update.http.HttpClientUtil;
import com.dorbetor.framework.update.http.model.UpgradeInfo;
import com.dorbetor.haloplay.R;
import com.dorbetor.haloplay.StandIn;
import com.fentenix.network.host.HostSource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The update check against the stand-in, then the steps after a verified reply. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * Package name sent in the update query and used as the downloaded APK's file name.
	 */
	private static final String PKG = "com.dorbetor.haloplay";

	private Application app;
	private Activity screen;

	@Before
	public void start() throws Exception {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Created so the service is already there when a download starts; Robolectric does not
		// start services on its own.
		Robolectric.buildService(ApkDownService.class).create();
		// Removes the APK an earlier test downloaded, so each test begins without that file.
		new File(UpdateChecker.apkDownloadDir, PKG + ".apk").delete();
	}

	@After
	public void remindAgain() {
		// The never-remind test turns reminding off in UpdateChecker's stored settings, which
		// outlive the test; switching it back on keeps the other tests' dialogs showing.
		UpdateChecker.getInstance(screen).putBoolean("isRemind", true);
	}

	/** The stand-in answers with a newer version, but its signature is not the update server's: nothing follows. */
	@Test
	public void checkReachesStandInAndStopsAtSignature() throws Exception {
		UpdateManager.getInstance().checkUpdate(screen, false, PKG, "1.0.0");
		// Waits for the Result log line that reports the signature check, which comes after the
		// reply has been logged.
		StandIn.waitFor(() -> ShadowLog.getLogsForTag("Result").stream().anyMatch(l -> l.msg.startsWith("bverify")));
		String reply = ShadowLog.getLogsForTag(UpdateChecker.class.getCanonicalName()).stream()
				.filter(l -> l.msg.startsWith("updateInfo:")).findFirst().get().msg;
		// The log line is "updateInfo:" followed by the reply; substring(11) drops that
		// 11-character prefix, and the reply's data field is itself a JSON string, so it is parsed
		// a second time.
		JSONObject data = new JSONObject(new JSONObject(reply.substring(11).trim()).getString("data"));
		assertEquals(1, data.getInt("upgrade"));
		assertTrue(ShadowLog.getLogsForTag("Result").stream().anyMatch(l -> l.msg.equals("bverify = false")));
		// Runs pending main-thread work so any dialog or toast a passing check would post has had
		// its chance to appear before the null checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());
		// apk_vn is still absent from UpdateChecker's settings, so the stopped check stored
		// nothing.
		assertNull(UpdateChecker.getInstance(screen).getString("apk_vn", null));
	}

	/** A verified optional update: dialog, download with MD5 check, then the installer; a wrong MD5 stops before it. */
	@Test
	public void verifiedUpdateDownloadsChecksMd5AndPromptsInstall() throws Exception {
		UpgradeInfo info = verifiedInfo();
		// The server's version is newer than the app's 1.0.0, so the dialog is expected to be
		// offered.
		assertTrue(UpdateChecker.getInstance(screen).shouldShowUpdate(screen, info.version, false));
		UpdateManager manager = UpdateManager.getInstance();
		manager.remindEnabled = false; // the account screen's button
		// UpdateCallbackImpl is an inner class, so it is built on the manager instance; the second
		// argument is false here and true in the automatic-check test below.
		manager.new UpdateCallbackImpl(screen).onUpdateResult(info, false);
		Dialog dialog = shownDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.tv_message)).getText().toString().startsWith("1. 新增游戏分类与搜索"));
		dialog.findViewById(R.id.b_positive_button).performClick();
		// Download and MD5 check run off the main thread; waiting until an activity start is
		// queued covers the whole chain.
		StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent's data points at the downloaded file, whose MD5 must equal the one
		// the server announced.
		File apk = new File(install.getData().getPath());
		assertEquals(info.md5, UpdateHelper.fileMd5(apk));

		apk.delete();
		info.md5 = "00000000000000000000000000000000";
		// With the expected MD5 replaced, the same download fails its check; the log line waited
		// for next is written and no installer is started.
		manager.startDownload(screen, info, false);
		StandIn.waitFor(() -> ShadowLog.getLogsForTag("UpdateManager").stream().anyMatch(l -> l.msg.equals("md5校验失败")));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** "Never remind" ticked on an automatic check's dialog: the next automatic check shows none. */
	@Test
	public void neverRemindHidesTheNextAutomaticDialog() throws Exception {
		UpgradeInfo info = verifiedInfo();
		UpdateManager manager = UpdateManager.getInstance();
		manager.remindEnabled = true; // the automatic check at Home
		// true marks an automatic check; its dialog carries the never-remind checkbox ticked
		// below.
		manager.new UpdateCallbackImpl(screen).onUpdateResult(info, true);
		Dialog dialog = shownDialog();
		// The checkbox is ticked before the negative button, which closes the dialog.
		dialog.findViewById(R.id.ctv_checkbox).performClick();
		dialog.findViewById(R.id.b_negative_button).performClick();
		assertFalse(dialog.isShowing());
		// Clears the dialog record so that a dialog from the second call would be the latest one
		// found.
		ShadowDialog.reset();
		manager.new UpdateCallbackImpl(screen).onUpdateResult(info, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** A version with one more component than the app's is newer; an absent setting reads as the caller's default. */
	@Test
	public void longerNewerVersionIsOfferedAndAbsentSettingsGiveTheDefault() {
		UpdateChecker checker = UpdateChecker.getInstance(screen);
		assertTrue(checker.shouldShowUpdate(screen, "1.0.0.1", false));
		// Keys never written return the default passed in: false and 7.
		assertFalse(checker.getBoolean("absent", false));
		assertEquals(7, checker.getInt("absent", 7));
	}

	/** The dialogs show the title, message and checkbox text whose ids they are given. */
	@Test
	public void dialogsShowTheTextsTheyAreGiven() {
		// Each setter takes a string resource id; the views are expected to show the resolved
		// text.
		Dialog alert = new CommonAlertDialog.Builder(screen).setTitle(R.string.app_name)
				.setLogoutMessage(R.string.ipay_wallet_update_ok).setCheckboxText(R.string.ipay_wallet_update_last).create();
		assertEquals("光环游戏", ((TextView) alert.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("立即更新", ((TextView) alert.findViewById(R.id.tv_message)).getText().toString());
		assertEquals("已是最新版本", ((TextView) alert.findViewById(R.id.ctv_checkbox)).getText().toString());
		// For ContentDialog only the title view is checked.
		Dialog content = new ContentDialog.Builder(screen).setTitle(R.string.app_name).create(200, 200);
		assertEquals("光环游戏", ((TextView) content.findViewById(R.id.tv_dialog_title)).getText().toString());
	}

	/** The stand-in's update data, read as the app reads a reply whose signature passed. */
	private static UpgradeInfo verifiedInfo() throws Exception {
		// Queries the upgrade endpoint on the host that StandIn put into HostSource, sending the
		// same package, version and key version that a check from 1.0.0 would send.
		String reply = HttpClientUtil.httpGet("http://" + HostSource.getConfig().getHost() + "/wallet/upgrade/query",
				"packname=" + PKG + "&ver=1.0.0&keyver=001");
		// Read with readFrom rather than through UpdateChecker, so the reply's signature is never
		// checked.
		UpgradeInfo info = new UpgradeInfo(null);
		info.readFrom(new JSONObject(reply.trim()));
		// The tests below expect updateType 1 from this reply.
		assertEquals(1, info.updateType);
		return info;
	}

	private static Dialog shownDialog() {
		// Runs posted main-thread work first so that a pending show has happened before the latest
		// dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}
}
