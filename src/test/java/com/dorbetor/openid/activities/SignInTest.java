/*
 * Walks the account screens against StandIn, reading SMS codes from the server's smsOutbox. It
 * covers registration, logout, login, password change and reset, and the silent authorize. It also
 * covers login errors, the stored-account dropdown, the profile screen and the password box's
 * drawing. Screens are built with Robolectric and filled through row, which reaches the EditText
 * of the InputView at an index inside a container. Steps that end on a network reply wait with
 * StandIn.waitFor, usually for the screen to finish. Server data and session persist between
 * tests, so new phone numbers are drawn at random.
 */
package com.dorbetor.openid.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.framework.ui.views.PasswordEditText;
import com.dorbetor.haloplay.R;
import com.dorbetor.haloplay.StandIn;
import com.dorbetor.openid.OpenIdManager;
import com.dorbetor.openid.callbacks.CallbackRegistry;
import com.dorbetor.openid.listener.InputCallback;
import com.dorbetor.openid.response.LoginResponseHandler;
import com.dorbetor.openid.widget.InputView;
import com.dorbetor.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.lang.reflect.Constructor;
import java.util.Random;

/** Sign-in through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private StandInServer server;
	private Application app;

	@Before
	public void start() throws Exception {
		// The shared server; its data is read and written directly to fetch codes and to add
		// accounts.
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** The password box, built in code, draws one visible mark per character, one square each. */
	@Test
	public void passwordBoxDrawsOneMarkPerCharacter() {
		PasswordEditText box = new PasswordEditText(app);
		box.setText("123");
		// Laid out at 600 by 100 so there is a size to draw into; marks at x 50, 150 and 250 mean
		// one 100-wide square per character, each mark at its square's centre.
		box.layout(0, 0, 600, 100);
		final List<Float> marks = new ArrayList<Float>();
		// Only drawCircle is overridden, collecting each circle's x; circles with zero radius or a
		// transparent paint are not counted as marks.
		box.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				if (radius > 0 && paint.getColor() != Color.TRANSPARENT) {
					marks.add(cx);
				}
			}
		});
		assertEquals(Arrays.asList(50f, 150f, 250f), marks);
	}

	/** Register with the issued code, log out, log in, change the password, log in with it, then the silent login. */
	@Test
	public void registerLoginChangePasswordAndSilentLogin() throws Exception {
		// "137" followed by eight digits from 10000000 to 99999998, so repeated runs rarely hit an
		// existing account.
		String phone = "137" + (10000000 + new Random().nextInt(89999999));
		Result login = new Result();
		// Registered under "login"; the assertion after registration relies on this callback
		// reporting the login that ends the flow.
		CallbackRegistry.register("login", login);

		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		reg.phoneInput.setText(phone);
		reg.getCodeButton.performClick();
		// A running countdown shows that the code request went through, so smsOutbox holds the
		// code read below.
		StandIn.waitFor(() -> reg.countdownSeconds > 0);
		// Row 1 takes the password used for the later logins; row 2 takes the code the server
		// recorded for this phone.
		row(reg, R.id.la_input_content, 1).setText("123456");
		row(reg, R.id.la_input_content, 2).setText(server.data.getJSONObject("smsOutbox").getString(phone));
		reg.findViewById(R.id.btn_submit).performClick();
		StandIn.waitFor(reg::isFinishing);
		assertTrue(login.ok);
		String voucher = SessionManager.getInstance().getUser().getVoucher();
		// A non-empty voucher shows the session holds a signed-in user.
		assertFalse(voucher.isEmpty());

		Result logout = new Result();
		OpenIdManager.getInstance().logout(reg, null, logout);
		StandIn.waitFor(() -> logout.done);
		// After logout the stored user's voucher is empty.
		assertEquals("", SessionManager.getInstance().getUser().getVoucher());

		// The login screen fills in the phone from the stored accounts, which login checks before
		// typing the password.
		LoginActivity screen = login(phone, "123456");

		// open captures the intent that modifyPassword starts, so the screen can be built with the
		// extras it was given.
		Intent intent = open(() -> OpenIdManager.getInstance().modifyPassword(screen));
		ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, intent).setup().get();
		// Rows 0 to 2 take the old password, the new one and its repeat.
		row(modify, R.id.modify_password_content, 0).setText("123456");
		row(modify, R.id.modify_password_content, 1).setText("654321");
		row(modify, R.id.modify_password_content, 2).setText("654321");
		modify.findViewById(R.id.btn_submit).performClick();
		StandIn.waitFor(modify::isFinishing);
		login(phone, "654321");

		Result silent = new Result();
		// In Result only onCancel sets ok, so the assertion below means the silent login answered
		// through onCancel.
		OpenIdManager.getInstance().authorize(app, null, null, silent);
		StandIn.waitFor(() -> silent.done);
		assertTrue(silent.ok);
	}

	/** Forgotten password: a code to the phone, then the reset screen, then login with the new password. */
	@Test
	public void resetForgottenPassword() throws Exception {
		String phone = "138" + (10000000 + new Random().nextInt(89999999));
		// The account is written straight into the server's data with a password the test never
		// types, so only the reset can make a login possible.
		server.data.getJSONObject("accounts").put(phone,
				new JSONObject().put("UserID", phone).put("LoginName", phone).put("PassWord", "forgotten"));
		ForgetPwdAcitivity forget = Robolectric.buildActivity(ForgetPwdAcitivity.class).setup().get();
		row(forget, R.id.forgot_password_layout, 0).setText(phone);
		InputView code = (InputView) ((ViewGroup) forget.findViewById(R.id.forgot_password_layout)).getChildAt(1);
		code.getButton().performClick();
		// The code request runs in the background; the server's outbox gaining this phone shows it
		// was handled.
		StandIn.waitFor(() -> server.data.optJSONObject("smsOutbox").has(phone));
		code.getEditTextInput().setText(server.data.getJSONObject("smsOutbox").getString(phone));
		// Submitting the code starts the reset screen; its intent is captured and the screen built
		// from it.
		Intent intent = open(() -> forget.findViewById(R.id.btn_submit).performClick());

		ModifyPwdActivity reset = Robolectric.buildActivity(ModifyPwdActivity.class, intent).setup().get();
		// Only rows 1 and 2 are filled here.
		row(reset, R.id.modify_password_content, 1).setText("246810");
		row(reset, R.id.modify_password_content, 2).setText("246810");
		reset.findViewById(R.id.btn_submit).performClick();
		StandIn.waitFor(reset::isFinishing);
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Typed by hand, because this account exists only on the server and was never stored on
		// the device by a login.
		screen.usernameEdit.setText(phone);
		login(screen, phone, "246810");
	}

	@Test
	public void loginRefusesAnEmptyNameAndAWrongPassword() throws Exception {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		screen.usernameEdit.setText("");
		// A password is filled so the empty name is the only problem; the toast is checked at
		// once, with no wait for a reply.
		row(screen, R.id.la_input_content, 1).setText("000000");
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals(app.getString(R.string.fentenix_openid_login_name_cant_null), ShadowToast.getTextOfLatestToast());

		screen.usernameEdit.setText("13800000001");
		screen.findViewById(R.id.btn_submit).performClick();
		// String.valueOf turns a missing toast into "null", so the wait can poll before any toast
		// exists, until one mentions 1001.
		StandIn.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("1001"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void storedAccountDropdownSelectsAnAccount() {
		for (String name : new String[] { "13700000001", "13700000002" }) {
			User_Schema user = new User_Schema();
			user.setUserID(name);
			user.setLoginName(name);
			// Saved in this order; the last saved user fills the name box, and in the dropdown the
			// earlier one is at position 1.
			SessionManager.getInstance().saveUser(user);
		}
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13700000002", screen.usernameEdit.getText().toString());
		InputView nameRow = (InputView) ((ViewGroup) screen.findViewById(R.id.la_input_content)).getChildAt(0);
		nameRow.getImageViewDropdown().performClick();
		// The dropdown shows as a dialog that holds the list of stored names.
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_login_names);
		// getView builds the row for position 1; clicking it must fill in that account and clear
		// accountPopup.
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals("13700000001", screen.usernameEdit.getText().toString());
		assertTrue(screen.accountPopup == null);
	}

	/** A refused login's message is shown whatever digits it holds. */
	@Test
	public void loginFailureShowsAMessageWithADigit() throws Exception {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// LoginCallback's constructor takes the outer LoginActivity and is not accessible, so
		// reflection builds one bound to this screen.
		Constructor<LoginActivity.LoginCallback> callback = LoginActivity.LoginCallback.class.getDeclaredConstructor(LoginActivity.class);
		callback.setAccessible(true);
		new LoginResponseHandler(callback.newInstance(screen))
				.onError(new JSONObject().put("RetCode", 1001).put("ErrMsg", "密码错误，还可尝试4次"));
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("还可尝试4次"));
	}

	/** The login reply's log line keeps the voucher and the temp token out. */
	@Test
	public void loginReplyLogLeavesOutTheCredentials() throws Exception {
		StandIn.signIn("13800000001", "111111");
		String voucher = SessionManager.getInstance().getUser().getVoucher();
		assertFalse(voucher.isEmpty());
		// The handler must have logged something, or the loop below would pass without checking
		// anything.
		assertFalse(ShadowLog.getLogsForTag("LoginResponseHandler").isEmpty());
		for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("LoginResponseHandler")) {
			// No line may contain the voucher's value or the text "TempToken".
			assertFalse(line.msg, line.msg.contains(voucher) || line.msg.contains("TempToken"));
		}
	}

	/** The profile screen opens with no stored user; with gender not set, a cancelled pick leaves it not set. */
	@Test
	public void profileScreenWithoutUserAndCancelledGenderPick() {
		// Built before any user is saved in this test; it only has to open.
		Robolectric.buildActivity(PersonDataActivity.class).setup();
		User_Schema user = new User_Schema();
		user.setUserID("13700000003");
		user.setLoginName("13700000003");
		// The assertion below expects gender "N" to show the not-set text, and a cancelled pick
		// must keep it.
		user.setGender("N");
		SessionManager.getInstance().saveUser(user);
		PersonDataActivity edit = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
		TextView gender = edit.findViewById(R.id.ipay_wallet_btnsex);
		gender.performClick();
		// The gender pick is an activity started for a result; answering it with RESULT_CANCELED
		// and no data acts as a cancel.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(app.getString(R.string.ipay_wallet_noset), gender.getText().toString());
	}

	/** Logs in through the login screen, the name filled in from the stored accounts. */
	private LoginActivity login(String phone, String password) throws Exception {
		// A fresh login screen, which must already show the phone because the stored accounts
		// supply it.
		return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
	}

	private LoginActivity login(LoginActivity screen, String phone, String password) throws Exception {
		assertEquals(phone, screen.usernameEdit.getText().toString());
		row(screen, R.id.la_input_content, 1).setText(password);
		screen.findViewById(R.id.btn_submit).performClick();
		// Waiting for the screen to finish means a refused login fails by timeout rather than at
		// an assertion.
		StandIn.waitFor(screen::isFinishing);
		User_Schema user = SessionManager.getInstance().getUser();
		assertEquals(phone, user.getLoginName());
		assertFalse(user.getVoucher().isEmpty());
		return screen;
	}

	private Intent open(Runnable action) {
		// Cleared first so that the intent read back is the one the action started, not one queued
		// earlier.
		shadowOf(app).clearNextStartedActivities();
		action.run();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue(intent != null);
		return intent;
	}

	private static EditText row(Activity activity, int container, int index) {
		// The container's children are InputView rows in screen order; index picks the row, and
		// its EditText is returned.
		return ((InputView) ((ViewGroup) activity.findViewById(container)).getChildAt(index)).getEditTextInput();
	}

	/**
	 * onConfirm only sets done, while onCancel sets done and ok, so ok being true means onCancel
	 * was the callback that ran.
	 */
	static final class Result implements InputCallback {
		boolean done;
		boolean ok;

		@Override
		public void onConfirm(String msg) {
			done = true;
		}

		@Override
		public void onCancel() {
			done = ok = true;
		}
	}
}
