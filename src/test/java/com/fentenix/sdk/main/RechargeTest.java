/*
 * Runs recharges from AccountInfoActivity's button against the StandIn server, signed in as NAME.
 * The tests check four things. The pay-type choice lists each "PayTypeDesc" of the server's
 * "payTypes" in order. A cancel and a voucher the server no longer holds each end with their code
 * in the screen's toast. A payment that PayTask is told to pass refreshes the shown balance from
 * the server's account data. NullCheckedOrderAccountResponse reads the pay types from a reply's
 * Body. Each test changes the server data it depends on before the click.
 */
package com.fentenix.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorbetor.account.activities.AccountInfoActivity;
import com.dorbetor.haloplay.R;
import com.dorbetor.haloplay.StandIn;
import com.dorbetor.standin.StandInServer;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.openid.channel.ipay.response.NullCheckedOrderAccountResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge from the account screen against the stand-in's gateway, signed in as its user 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	private static final String NAME = "13800000001";

	private StandInServer server;

	@Before
	public void signIn() throws Exception {
		server = StandIn.start();
		StandIn.signIn(NAME, "111111");
	}

	@Test
	public void rechargeListsTheGatewaysPayTypesAndCancelReachesTheAccountScreen() throws Exception {
		AccountInfoActivity home = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		home.findViewById(R.id.ipay_account_login_btn).performClick();
		StandIn.waitFor(() -> choice() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest toast goes into the failure message because it explains why no choice
		// appeared.
		assertNotNull("no pay-type choice; toast: " + ShadowToast.getTextOfLatestToast(), choice());
		ListAdapter rows = choice().getAdapter();
		JSONArray types = server.data.getJSONArray("payTypes");
		// The count and then each row's text must match the server's list in order, which the
		// other tests' click-by-index relies on.
		assertEquals(types.length(), rows.getCount());
		for (int i = 0; i < types.length(); i++) {
			assertEquals(types.getJSONObject(i).getString("PayTypeDesc"), rows.getItem(i));
		}

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The result toast is posted to the main looper, so it is idled before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("resultCode:-101"));
	}

	@Test
	public void aVoucherTheGatewayNoLongerTakesEndsTheRechargeWithItsMessage() throws Exception {
		AccountInfoActivity home = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		// The app still holds the old voucher, so the server no longer takes it.
		// AccountApi.expired answers with the same 1005 code and text.
		server.data.getJSONObject("accounts").getJSONObject(NAME).put("Voucher", "expired");
		home.findViewById(R.id.ipay_account_login_btn).performClick();
		StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.contains("resultCode:1005") && toast.contains("登录凭证已失效"));
	}

	@Test
	public void aPaymentTheTestLetsSucceedRefreshesTheBalance() throws Exception {
		AccountInfoActivity home = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		TextView balance = home.findViewById(R.id.ipay_account_balance_text);
		// Changed on the server before the recharge, so seeing it on screen proves the balance was
		// fetched again after paying.
		server.data.getJSONObject("accounts").getJSONObject(NAME).put("Balance", 4321);
		// The next pay() returns status 9000. The flag is cleared on that use, so later tests get
		// the cancel again.
		PayTask.succeedNextPay();
		home.findViewById(R.id.ipay_account_login_btn).performClick();
		StandIn.waitFor(() -> choice() != null);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fentenix_charge_amount)).setText("10");
		shadowOf(choice()).performItemClick(0); // Alipay, the data's first pay type
		// The refresh comes after the payment's reply, so the test polls for the text before
		// asserting it.
		StandIn.waitFor(() -> balance.getText().toString().contains("432.1"));
		assertTrue(balance.getText().toString(), balance.getText().toString().contains("432.1"));
	}

	@Test
	public void orderAccountReplyReadsThePayTypesFromTheBody() throws Exception {
		// Two types in Body's RechrTypeList. Checking that the second one is 30 shows both the
		// count and the order are kept.
		JSONObject reply = new JSONObject("{\"RetCode\":0,\"Body\":{\"RechrTypeList\":[{\"PayType\":401},{\"PayType\":30}]}}");
		NullCheckedOrderAccountResponse rsp = Response.decodeJson(NullCheckedOrderAccountResponse.class, reply);
		assertEquals(2, rsp.rechargeTypes.length);
		assertEquals(30, rsp.rechargeTypes[1].PayType);
	}

	private static ListView choice() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : (ListView) dialog.findViewById(R.id.fentenix_charge_paytypes);
	}
}
