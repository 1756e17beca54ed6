/*
 * Drives bank-card fast pay from the account screen against the StandIn server. Before each test,
 * the card bound to NAME is removed, the user signs in, AccountInfoActivity opens, and PayType 6
 * is chosen for a recharge of 10. Each page of the flow is an activity started by the step before
 * it. next() waits for the started intent, checks its class, consumes it and builds the page.
 * type() fills the page's fields in order, presses its next button, then waits until another page
 * starts or a message dialog shows. SMS codes are read from the server's "smsOutbox", where the
 * server writes each code it sends.
 */
package com.fentenix.payflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorbetor.account.activities.AccountInfoActivity;
import com.dorbetor.haloplay.R;
import com.dorbetor.haloplay.StandIn;
import com.dorbetor.standin.StandInServer;
import com.fentenix.fastpay.callback.FastPayUiCallback;
import com.fentenix.fastpay.ui.InputBankCarMoreInfoActivity;
import com.fentenix.fastpay.ui.InputBankCarNoActivity;
import com.fentenix.fastpay.ui.VerificationCodeActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Bank-card fast pay from the account screen's recharge, against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class FastPayTest {

	/**
	 * Its entry in "boundCards" is removed before each test, so each flow starts at the
	 * card-number page.
	 */
	private static final String NAME = "13900000002";
	/**
	 * The phone typed on the card details page; codes sent for the card are looked up in
	 * "smsOutbox" under it.
	 */
	private static final String PHONE = "13712345678";

	private StandInServer server;
	private AccountInfoActivity home;

	@Before
	public void startBankCardRecharge() throws Exception {
		server = StandIn.start();
		// A card bound by an earlier test would make the flow skip straight to the code page.
		server.child("boundCards").remove(NAME);
		StandIn.signIn(NAME, "222222");
		home = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		chooseBankCard();
	}

	/** Recharges 10 from the account screen by bank card. */
	private void chooseBankCard() throws Exception {
		// Without this reset, the second call in a test could find the previous recharge's choice
		// dialog as the latest one.
		ShadowAlertDialog.reset();
		home.findViewById(R.id.ipay_account_login_btn).performClick();
		StandIn.waitFor(() -> choice() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.fentenix_charge_amount)).setText("10");
		JSONArray types = server.data.getJSONArray("payTypes");
		// The click goes by the index of PayType 6 in the server's "payTypes", so the list must
		// show the types in the data's order. If PayType 6 is absent, nothing is clicked and the
		// next page never starts.
		for (int i = 0; i < types.length(); i++) {
			if (types.getJSONObject(i).getInt("PayType") == 6) {
				shadowOf(choice()).performItemClick(i);
			}
		}
	}

	@Test
	public void threePagesThenPollingEndsInTheWaitDialogAndCloseEndsUnpaidThenTheBoundCardStartsAtTheCode() throws Exception {
		Activity page = next(InputBankCarNoActivity.class);
		type(page, "6222 0212 3456 7890");
		// started() only peeks, so the page that the next call of next() builds is still queued.
		assertEquals(InputBankCarMoreInfoActivity.class.getName(), started().getComponent().getClassName());

		page = next(InputBankCarMoreInfoActivity.class);
		// The bank field arrives already filled in from the card number typed on the page before.
		assertEquals("工商银行", field(page, 0).getText().toString());
		// The fields in order are bank, holder name, ID number and phone.
		type(page, "工商银行", "张三", "11010119900101123X", PHONE);
		page = next(VerificationCodeActivity.class);

		type(page, server.data.getJSONObject("smsOutbox").getString(PHONE));
		// bound, then polled: 12 more tries, 3 s apart, all pending
		StandIn.waitFor(() -> waitDialog() != null);
		// The card must be recorded as bound by the time the polling ends in the wait dialog.
		assertTrue(server.data.getJSONObject("boundCards").has(NAME));

		AlertDialog wait = waitDialog();
		// The positive button starts another round of polling. The test waits for a different
		// dialog instance, since the old one can remain the latest until the new one shows.
		wait.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.waitFor(() -> waitDialog() != wait && waitDialog() != null);
		waitDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The toast is posted to the main looper, so it must run before the toast text can be
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.contains("resultCode:-101"));
		// Reads the order under the first key of "payOrders" and expects its Status to be unpaid
		// after the close.
		assertEquals("unpaid", server.data.getJSONObject("payOrders").getJSONObject(
				server.data.getJSONObject("payOrders").names().getString(0)).getString("Status"));

		// the card is bound: the next order starts at the code page, sent to the bound phone
		server.child("smsOutbox").remove(PHONE);
		// Removing the outbox entry first means the code read below can only be one sent in this
		// second round; getString throws if none was sent.
		chooseBankCard();
		page = next(VerificationCodeActivity.class);
		assertEquals("工商银行", field(page, 0).getText().toString());
		// On the code page of a bound card, field 0 is the bank and field 1 is the code.
		type(page, "工商银行", server.data.getJSONObject("smsOutbox").getString(PHONE));
		StandIn.waitFor(() -> waitDialog() != null);
	}

	@Test
	public void aWrongCardNumberOrCodeIsRefusedOnItsPage() throws Exception {
		Activity page = next(InputBankCarNoActivity.class);
		type(page, "1234 5678");
		// message() returns the text of the dialog the page shows when it refuses the input.
		assertEquals("银行卡号有误或暂不支持该银行", message());

		type(page, "6222 0212 3456 7890");
		page = next(InputBankCarMoreInfoActivity.class);
		type(page, "工商银行", "张三", "11010119900101123X", PHONE);
		page = next(VerificationCodeActivity.class);
		// Picks whichever of the two codes differs from the one sent, so the code is always wrong.
		type(page, "000000".equals(server.data.getJSONObject("smsOutbox").getString(PHONE)) ? "111111" : "000000");
		assertEquals("短信验证码错误", message());
	}

	@Test
	public void aPageWithoutItsIdEndsTheFlowAsCancelled() {
		boolean[] cancelled = new boolean[1];
		// The "{}" page data has no page id. The flow must then call onCancel before startCardFlow
		// returns, because the assert follows without any wait.
		FastPayFlow.startCardFlow(home, "order-1", "{}", new FastPayUiCallback() {
			public void onCancel() {
				cancelled[0] = true;
			}

			public void onSuccess() {
			}

			public void onFailure(int code, String errMsg) {
			}
		});
		assertTrue(cancelled[0]);
	}

	/** Builds the page activity that was started last. */
	private Activity next(Class<? extends Activity> type) throws InterruptedException {
		// The page starts only after a server reply, so the test polls for it.
		StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = started();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Consumes the intent so later calls of next() and type() see only pages started
		// afterwards.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** Types the values into the page's fields in order and sends the page. */
	private static void type(Activity page, String... values) throws InterruptedException {
		for (int i = 0; i < values.length; i++) {
			field(page, i).setText(values[i]);
		}
		// The reset keeps message() from reading a dialog left over from an earlier page.
		ShadowAlertDialog.reset();
		page.findViewById(R.id.fentenix_fastpay_next).performClick();
		StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
				|| message() != null);
	}

	private static EditText field(Activity page, int index) {
		LinearLayout rows = (LinearLayout) page.findViewById(R.id.fentenix_fastpay_rows);
		// The rows alternate a label and a field, so field i is child 2i+1; for example, field 3,
		// the phone, is child 7.
		return (EditText) rows.getChildAt(index * 2 + 1);
	}

	/** The message of the dialog shown last, leaving out the loading dialog. */
	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog extends AlertDialog, so the loading dialog has to be excluded by type.
		return dialog == null || dialog instanceof ProgressDialog ? null : shadowOf(dialog).getMessage().toString();
	}

	private static AlertDialog waitDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Dialogs without a message give null from getMessage, which is checked before calling
		// toString.
		return dialog != null && dialog.isShowing() && shadowOf(dialog).getMessage() != null
				&& shadowOf(dialog).getMessage().toString().contains("继续等待") ? dialog : null;
	}

	private static ListView choice() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : (ListView) dialog.findViewById(R.id.fentenix_charge_paytypes);
	}
}
