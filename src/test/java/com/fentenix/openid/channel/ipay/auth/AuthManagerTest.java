/*
 * Runs AuthManager's SMS code, register and login flows against StandIn and checks what reaches
 * the listener. AuthManager is a singleton whose public fields (userName, smsCode, password,
 * requestType, userDc) are the inputs for its next call, so each step sets them before calling.
 * Results implements both listener types and stores every callback. await waits for one result,
 * requires that it is the only one, and removes it, so each call must produce exactly one result.
 * The last test passes empty error replies straight to each callback class, with no server.
 */
package com.fentenix.openid.channel.ipay.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorbetor.haloplay.StandIn;
import com.dorbetor.standin.StandInServer;
import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.openid.channel.ipay.IpaySession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

	/** Each result the listener got: code, name, voucher. */
	static final class Results extends AuthManager.ResultListener implements AuthManager.SmsCallback {
		/**
		 * Login and register results are stored as code, name and voucher; SMS results as code and
		 * message. Callbacks add entries, and await takes them out.
		 */
		final List<String[]> got = new ArrayList<String[]>();

		Results(Activity activity) {
			super(activity);
		}

		@Override
		public void onResult(int code, String name, String voucher, String token, Response rsp) {
			got.add(new String[] { String.valueOf(code), name, voucher });
		}

		@Override
		public void onResult(int code, String msg) {
			got.add(new String[] { String.valueOf(code), msg });
		}

		/**
		 * Fails if more than one result has arrived by the time the first one shows; a later extra
		 * result would stay in got and break the next await.
		 */
		String[] await() throws InterruptedException {
			StandIn.waitFor(() -> !got.isEmpty());
			assertEquals(1, got.size());
			return got.remove(0);
		}
	}

	@Test
	public void smsCodeRegisterAndLoginsRunAgainstTheGateway() throws Exception {
		StandInServer server = StandIn.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DeviceInfo.getInstance().setContext(activity);
		AuthManager auth = AuthManager.getInstance();
		Results r = new Results(activity);
		String phone = "13712345678";

		auth.userName = phone;
		// Sends a code to the phone; the reply's message must contain the phone's last four
		// digits.
		auth.sendSmsCode2(activity, r);
		String[] sent = r.await();
		assertEquals("0", sent[0]);
		assertTrue(sent[1], sent[1].contains("5678"));
		// Takes the code that StandIn recorded in its smsOutbox for the phone and puts "x" in
		// front, so verification gets -99. Removing the "x" gives the right code and a result of
		// 0.
		auth.smsCode = "x" + server.data.getJSONObject("smsOutbox").getString(phone);
		auth.verifySmsCode(activity, r);
		assertEquals("-99", r.await()[0]);
		auth.smsCode = auth.smsCode.substring(1);
		auth.verifySmsCode(activity, r);
		assertEquals("0", r.await()[0]);

		auth.password = "secret1";
		// Registering the verified phone with a password must set IpaySession.loginName to that
		// phone.
		auth.register(activity, r);
		String[] registered = r.await();
		assertEquals("0", registered[0]);
		assertEquals(phone, IpaySession.loginName);

		auth.requestType = AuthManager.RequestType.TYPE_LOGIN_ACCOUNT;
		// A password login returns a voucher at index 2. The next step uses it as userDc for the
		// voucher login, which is called with false instead of true.
		auth.login(activity, r, true);
		String[] login = r.await();
		assertEquals("0", login[0]);
		assertFalse(login[2].isEmpty());

		auth.requestType = AuthManager.RequestType.TYPE_LOGIN_ACCOUNT_USERDC;
		auth.userDc = login[2];
		auth.login(activity, r, false);
		assertEquals("0", r.await()[0]);

		auth.requestType = AuthManager.RequestType.TYPE_LOGIN_ACCOUNT;
		auth.password = "wrong";
		// A wrong password gives code 1001 and a toast with the error message.
		auth.login(activity, r, true);
		assertEquals("1001", r.await()[0]);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		// a missing password is reported once, and nothing is sent
		auth.password = "";
		auth.login(activity, r, true);
		assertEquals("2002", r.await()[0]);
		// After the single 2002 result, keeps the main looper running for up to 40 tries of 25 ms;
		// any further result would mean a request went out after all.
		for (int i = 0; i < 40 && r.got.isEmpty(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(r.got.isEmpty());
	}

	@Test
	public void aMissingVoucherOrRegisterPasswordIsReportedOnceAndNothingIsSent() throws Exception {
		StandIn.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DeviceInfo.getInstance().setContext(activity);
		AuthManager auth = AuthManager.getInstance();
		Results r = new Results(activity);
		auth.userName = "13800000001";
		auth.requestType = AuthManager.RequestType.TYPE_LOGIN_ACCOUNT_USERDC;
		auth.userDc = "";
		// An empty userDc must give 2010, and an empty register password 2002, each without
		// waiting on the server.
		auth.login(activity, r, false);
		assertEquals("2010", r.await()[0]);
		auth.password = "";
		auth.register(activity, r);
		assertEquals("2002", r.await()[0]);
		for (int i = 0; i < 100 && r.got.isEmpty(); i++) { // a request sent would be answered well within 5 s
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(r.got.isEmpty());
	}

	@Test
	public void anErrorReplyWithoutRetCodeStillReachesTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DeviceInfo.getInstance().setContext(activity);
		AuthManager auth = AuthManager.getInstance();
		Results r = new Results(activity);
		// An empty JSONObject carries no header or return code, yet each callback must still
		// report. SMS send and verify give the network error text, with verify using code -2,
		// while login and register give -1.
		JSONObject noHeader = new JSONObject();
		new SendSmsCallback(auth, r).onError(noHeader);
		new VerifySmsCallback(auth, r).onError(noHeader);
		new LoginCallback(auth, activity, r).onError(noHeader);
		new RegisterCallback(auth, activity, r).onError(noHeader);
		String network = activity.getString(com.dorbetor.haloplay.R.string.fentenix_network_error);
		assertEquals(4, r.got.size());
		assertEquals(network, r.got.get(0)[1]);
		assertEquals(network, r.got.get(1)[1]);
		assertEquals("-2", r.got.get(1)[0]);
		assertEquals("-1", r.got.get(2)[0]);
		assertEquals("-1", r.got.get(3)[0]);
	}
}
