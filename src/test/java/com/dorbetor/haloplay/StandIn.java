/*
 * Shares one StandInServer across all tests in the process and gives them two helpers for work
 * that ends on another thread. waitFor runs Robolectric's main looper until a condition holds.
 * signIn logs in through AccountClient and waits for the reply. Any test may call start: the
 * server is created on the first call, and HostSource's setting is pointed at it on every call.
 */
package com.dorbetor.haloplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.openid.AccountClient;
import com.dorbetor.standin.StandInServer;
import com.fentenix.network.host.HostSource;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The stand-in server, started once for the tests that need it, with the app's host setting on it. */
public final class StandIn {

	private static StandInServer server;

	public static synchronized StandInServer start() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port; the JSON file holds the records the server
			// answers from, such as the accounts.
			server = StandInServer.start(0, "stubs/standin-data.json");
		}
		// Set on every call, so a test gets the server's host even if the property was changed
		// since the first call.
		System.setProperty(HostSource.SETTING, server.host());
		return server;
	}

	/** Runs the main looper until done holds (replies come from network threads), 60 s of app time at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean held = done.getAsBoolean();
		// At most 300 steps of 200 ms app time (60 s in all), each with 50 ms of real sleep for
		// other threads; the condition is checked before the first step, so one that already holds
		// costs no step.
		for (int i = 0; i < 300 && !held; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(50);
			held = done.getAsBoolean();
		}
		assertTrue("timed out", held);
	}

	/** Signs in through the app's own account client, as the login screen does. */
	public static void signIn(String name, String password) throws Exception {
		Reply reply = new Reply();
		AccountClient.login(RuntimeEnvironment.getApplication(), name, password, 1, reply);
		waitFor(() -> reply.result != null);
		// Any return code other than 0 fails the test, with the server's error message as the
		// failure text.
		assertEquals(reply.result.getErrMsg(), 0, reply.result.getRetCode());
	}

	/**
	 * Both outcomes store the result, so waitFor also ends on a failure and the assertion then
	 * reports it.
	 */
	private static final class Reply extends DialogResultHandler {
		ApiResult result;

		@Override
		public void onSuccess(ApiResult r) {
			result = r;
		}

		@Override
		public void onFailure(ApiResult r) {
			result = r;
		}
	}
}
