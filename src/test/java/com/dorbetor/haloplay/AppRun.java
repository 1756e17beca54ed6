/*
 * Runs the app from its launcher intent with Robolectric and prints what each screen shows,
 * starting StandIn first so network calls reach it. Each round creates the current intent's
 * activity, then creates and starts any services requested during creation, and brings the
 * activity to visible. It then runs four seconds of app time, prints the view tree and follows the
 * next activity the app started, for at most five screens. It ends by sending one push broadcast
 * and printing the notifications that result.
 */
package com.dorbetor.haloplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.dorbetor.wallet.activities.HomeActivity;
import com.dorbetor.wallet.manager.BannerManager;
import com.dorbetor.wallet.network.pojos.schemas.Banner_Schame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start as a user would see it (README: mvn test -Dtest=AppRun): the stand-in server,
 * then the launcher, then each screen the app opens by itself, printing what each one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server on " + StandIn.start().host());
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Ends when no screen started another activity, or after five screens, so screens that
		// keep starting each other cannot loop forever.
		for (int screen = 0; intent != null && screen < 5; screen++) {
			ActivityController<? extends Activity> created = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
			// Robolectric only records service starts; this drains that queue, creating each
			// service and starting it with flags 0 and start id 1.
			for (Intent s; (s = shadowOf(app).getNextStartedService()) != null;) { // Android starts the services it asked for
				Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s).create().startCommand(0, 1);
			}
			Activity activity = created.start().postCreate(null).resume().visible().get();
			settle(4);
			System.out.println("== " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView());
			if (activity instanceof HomeActivity) { // the banners are pictures: their names
				for (Banner_Schame banner : BannerManager.getBanners()) {
					System.out.println("  [banner] " + banner.getBname());
				}
			}
			// The next activity the current screen started; null ends the loop.
			intent = shadowOf(app).getNextStartedActivity();
		}
		Intent push = new Intent("com.dorbetor.getui.PUSH_MESSAGE").setPackage(app.getPackageName());
		push.putExtra("action", 10001);
		push.putExtra("payload", "{\"type\":\"1000\",\"title\":\"新消息\",\"time\":0,\"content\":\"充值已到账\"}".getBytes("UTF-8"));
		app.sendBroadcast(push);
		// One second of app time for the receiver to post its notification.
		settle(1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("== notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}

	/** Runs the main looper for the given seconds of app time, letting replies from the server arrive. */
	private static void settle(int seconds) throws InterruptedException {
		// Four steps per second of app time: each advances the main looper 250 ms and sleeps 100
		// ms of real time so network threads can deliver their replies; settle(4) makes 16 steps.
		for (int i = 0; i < seconds * 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(100);
		}
	}

	private static void print(View view) {
		// isShown is false for a view under a hidden parent too, so whole hidden branches are
		// skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			String hint = ((TextView) view).getHint() == null ? "" : ((TextView) view).getHint().toString();
			// Text takes precedence over the hint; a hint alone is printed in brackets, and a view
			// with neither prints nothing.
			if (text.length() > 0 || hint.length() > 0) {
				System.out.println("  " + (text.length() > 0 ? text : "[" + hint + "]"));
			}
		}
		// Children are walked depth first, in child order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
