/*
 * Tests push broadcasts with Robolectric. send gives each intent the push action and the app's
 * package, then runs the main looper, so the receiver has handled it before the assertions run.
 * Action 10001 carries a UTF-8 JSON payload that should become a notification opening
 * AccountInfoActivity with the push's type. Action 10002 carries a client id that, after
 * StandIn.signIn, reaches the server's record for that account. The nested Screen, built on
 * IPayBaseActivity and created before each test, records home and recent-apps presses and is
 * finished on a crash. The static block records the crashes that reach the earlier handler.
 */
package com.dorbetor.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorbetor.framework.ui.activities.ActivityStack;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.haloplay.StandIn;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Push broadcasts to the running app (a screen has registered the push types), and the base screen's watchers. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	/** The crashes that reach the default handler set before the app's, which on a device ends the process. */
	private static final List<Throwable> ENDED = new ArrayList<Throwable>();

	static {
		// Installed in the static initializer, before any screen exists, so a handler the app
		// installs later finds this one as its predecessor and passes crashes on to it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> ENDED.add(e));
	}

	private Application app;
	private Screen screen;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		// A set-up screen is needed for the push types to be registered before any broadcast is
		// sent.
		screen = Robolectric.buildActivity(Screen.class).setup().get();
	}

	@Test
	public void pushShowsNotificationThatOpensAccountScreen() throws Exception {
		send(new Intent().putExtra("action", 10001).putExtra("payload",
				"{\"type\":\"1000\",\"title\":\"新消息\",\"time\":1,\"content\":\"充值已到账\"}".getBytes("UTF-8")));
		// The shadow keeps every posted notification, so the count covers everything this push
		// produced.
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		Notification n = shown.get(0);
		assertEquals("新消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("充值已到账", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The shadow of the PendingIntent gives the intent it would start, here checked for its
		// target class.
		assertEquals("com.dorbetor.account.activities.AccountInfoActivity",
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** A push's notification opens with its own type, not with an earlier push's. */
	@Test
	public void laterNotificationCarriesItsOwnType() throws Exception {
		// Two types in turn; each push's content text is its type, so a notification can be
		// matched to the push that made it.
		for (String type : new String[] { "1000", "1100" }) {
			send(new Intent().putExtra("action", 10001).putExtra("payload",
					("{\"type\":\"" + type + "\",\"title\":\"新消息\",\"time\":1,\"content\":\"" + type + "\"}").getBytes("UTF-8")));
		}
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(2, shown.size());
		for (Notification n : shown) {
			if ("1100".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
				// Only the later push's notification is checked: its intent must carry 1100 as an
				// int extra, though the payload sent the type as a string.
				assertEquals(1100, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("type", 0));
			}
		}
	}

	@Test
	public void clientIdBroadcastReachesTheServerForTheSignedInUser() throws Exception {
		// start returns the running server, and this account object is read again after the
		// broadcast to see what the server wrote into it.
		JSONObject user = StandIn.start().data.getJSONObject("accounts").getJSONObject("13800000001");
		StandIn.signIn("13800000001", "111111");
		// Action 10002 carries a client id instead of a payload.
		send(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-4711"));
		// The id reaches the server from a network thread, so the main looper is run until the
		// account's TTClientID field holds it.
		StandIn.waitFor(() -> "cid-4711".equals(user.optString("TTClientID")));
		assertEquals("cid-4711", user.optString("TTClientID"));
	}

	/**
	 * The base screen hears home and recent-apps presses while resumed; a destroyed screen is no longer
	 * tracked; a crash finishes the tracked screens and then reaches the handler that was there before.
	 */
	@Test
	public void baseScreenWatchesHomeKeyAndFinishesOnCrash() {
		// Close-system-dialogs broadcasts with reason homekey and recentapps; the screen should
		// record them in this order as home, then recent.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("home,recent,", screen.keys.toString());
		// A second screen taken through its whole lifecycle to destroy must leave ActivityStack.
		Screen gone = Robolectric.buildActivity(Screen.class).setup().pause().stop().destroy().get();
		assertFalse(ActivityStack.activities.contains(gone));
		IllegalStateException crash = new IllegalStateException("crash");
		// Calls the current default handler directly, as the runtime would for an uncaught crash;
		// it must finish the tracked screen and then hand the crash to the recording handler.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertTrue(screen.isFinishing());
		assertTrue(ENDED.contains(crash));
	}

	private void send(Intent intent) {
		// Setting the package makes the broadcast go to the app only; running the looper then
		// delivers it to the receiver.
		app.sendBroadcast(intent.setAction("com.dorbetor.getui.PUSH_MESSAGE").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A screen of the app, as every screen is built on IPayBaseActivity. */
	public static class Screen extends IPayBaseActivity {
		/**
		 * Collects the key callbacks in the order they arrive, each followed by a comma.
		 */
		final StringBuilder keys = new StringBuilder();

		@Override
		public void onHomePressed() {
			keys.append("home,");
		}

		@Override
		public void onHomeLongPressed() {
			keys.append("recent,");
		}

		/**
		 * The three hooks IPayBaseActivity declares are overridden empty; this screen has no
		 * content of its own.
		 */
		@Override
		protected void initUI() {
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void refreshUI() {
		}
	}
}
