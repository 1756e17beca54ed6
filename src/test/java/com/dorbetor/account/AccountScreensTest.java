/*
 * Robolectric tests of the account screens against a local StandInServer. Each test signs in,
 * drives an activity through its views and waits for the asynchronous reply. Then it checks what
 * is shown or saved, often after editing the server's data directly.
 */
package com.dorbetor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorbetor.account.activities.AccountInfoActivity;
import com.dorbetor.account.activities.BillActivity;
import com.dorbetor.account.activities.NotifyManagerActivity;
import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.framework.network.pojos.schemas.Bill_Schema;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.haloplay.R;
import com.dorbetor.haloplay.StandIn;
import com.dorbetor.openid.AccountClient;
import com.dorbetor.openid.OpenIdManager;
import com.dorbetor.openid.activities.PersonDataActivity;
import com.dorbetor.openid.listener.InputCallback;
import com.dorbetor.standin.StandInServer;
import com.dorbetor.wallet.view.refreshListview.RefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account screens against the stand-in, signed in as its seeded user 13800000001. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * The seeded account's name, and also the key of its entries under accounts and bills in
	 * server.data.
	 */
	private static final String NAME = "13800000001";

	private StandInServer server;
	private Application app;

	@Before
	public void signIn() throws Exception {
		// Runs before every test: starts the server, then signs in as NAME.
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		StandIn.signIn(NAME, "111111");
	}

	@Test
	public void accountHomeShowsAndRefreshesTheBalance() throws Exception {
		user().put("Balance", 1250);
		// Signs in again after changing Balance, so the session starts from 1250.
		signIn();
		AccountInfoActivity home = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		TextView balance = home.findViewById(R.id.ipay_account_balance_text);
		// The shown value is a tenth of the stored one: 1250 shows as 125.0, and after the refresh
		// 3005 shows as 300.5.
		assertTrue(balance.getText().toString(), balance.getText().toString().contains("125.0"));

		user().put("Balance", 3005);
		home.findViewById(R.id.ipay_account_balance_refresh).performClick();
		// The refresh reply comes back asynchronously, so the text is polled before the assert.
		StandIn.waitFor(() -> balance.getText().toString().contains("300.5"));
		assertTrue(balance.getText().toString(), balance.getText().toString().contains("300.5"));
	}

	@Test
	public void billsOfEachTabWithASecondPage() throws Exception {
		// BILL_TYPE_TAG 1 opens on the tab whose rows are stored under RR; the consumption button
		// switches to PR.
		Intent intent = new Intent(app, BillActivity.class).putExtra(BillActivity.BILL_TYPE_TAG, 1);
		BillActivity bills = Robolectric.buildActivity(BillActivity.class, intent).setup().get();
		checkPages(bills, "RR");
		// Kept so the test can later check that switching back shows this same view again.
		View rechargeTab = bills.getSupportFragmentManager().findFragmentById(R.id.fm_bill_content).getView();

		bills.findViewById(R.id.bt_consum).performClick();
		checkPages(bills, "PR");

		bills.findViewById(R.id.bt_recharge).performClick(); // back: the recharge tab as it was left
		// Idling the main looper lets the fragment switch run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rechargeTab.isShown());
	}

	/** The shown list has the first page, then after load more both pages, and after a refresh the first again. */
	private void checkPages(BillActivity activity, String key) throws Exception {
		JSONArray all = server.data.getJSONObject("bills").getJSONObject(NAME).getJSONArray(key);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.fm_bill_content);
		ListView list = tab.getView().findViewById(R.id.rlv_bill);
		// The first page holds 15 rows. Load more must bring every row under the key, and a
		// refresh must cut the list back to 15.
		checkRows(list, all, 15);

		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		// In the header-wrapped adapter the last position is the footer, and its click loads the
		// next page.
		rows.getView(rows.getCount() - 1, null, list).performClick(); // the footer: load more
		checkRows(list, all, all.length());

		((RefreshListView.RefreshListener) tab).onRefresh();
		checkRows(list, all, 15);
	}

	private static void checkRows(ListView list, JSONArray all, int count) throws Exception {
		// Waits until the list has exactly count rows, then checks their OrderIDs in server order.
		StandIn.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == count);
		ListAdapter rows = rows(list);
		assertEquals(count, rows.getCount());
		for (int i = 0; i < count; i++) {
			assertEquals(all.getJSONObject(i).getString("OrderID"),
					((Bill_Schema) rows.getItem(i)).getOrderId());
		}
	}

	private static ListAdapter rows(ListView list) {
		// Unwraps the header and footer, so counts and items cover only bill rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void savedProfileComesBackOnTheNextRead() throws Exception {
		PersonDataActivity edit = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
		// A unique email on each run, so a value left from an earlier run can't make the test
		// pass.
		String email = "p" + System.nanoTime() + "@example.com";
		((EditText) edit.findViewById(R.id.ipay_wallet_personedit_email)).setText(email);
		edit.findViewById(R.id.ipay_wallet_btnSave).performClick();
		StandIn.waitFor(edit::isFinishing);
		assertTrue(edit.isFinishing());

		User_Schema local = SessionManager.getInstance().getUser();
		// Spoils the local copy, so the final check proves the email came back in the server's
		// reply.
		local.setEmail("stale@example.com");
		SessionManager.getInstance().saveUser(local);
		Reply reply = new Reply();
		// After authorize settles, the session's user must carry the saved email again.
		OpenIdManager.getInstance().authorize(app, null, null, reply);
		settle(reply);
		assertEquals(email, SessionManager.getInstance().getUser().getEmail());
	}

	@Test
	public void notificationSettingRoundTrip() throws Exception {
		NotifyManagerActivity notify = Robolectric.buildActivity(NotifyManagerActivity.class).setup().get();
		((ToggleButton) notify.findViewById(R.id.ipay_setting_notify_payment_btn)).setChecked(true);
		((ToggleButton) notify.findViewById(R.id.ipay_setting_notify_recharge_btn)).setChecked(false);
		notify.findViewById(R.id.btn_submit).performClick();
		StandIn.waitFor(notify::isFinishing);
		assertTrue(notify.isFinishing());

		// a new device: nothing kept locally; the account reply brings the setting back
		app.getSharedPreferences(".notify_setting", Context.MODE_PRIVATE).edit().clear().commit();
		// Reading the account info back must restore both toggles: payment on, recharge off.
		Reply reply = new Reply();
		AccountClient.queryAccountInfo(reply);
		settle(reply);
		notify = Robolectric.buildActivity(NotifyManagerActivity.class).setup().get();
		assertTrue(((ToggleButton) notify.findViewById(R.id.ipay_setting_notify_payment_btn)).isChecked());
		assertFalse(((ToggleButton) notify.findViewById(R.id.ipay_setting_notify_recharge_btn)).isChecked());
	}

	private JSONObject user() throws Exception {
		return server.data.getJSONObject("accounts").getJSONObject(NAME);
	}

	private static void settle(Reply reply) throws InterruptedException {
		// Blocks until any of Reply's callbacks has run, whether it reports success or not.
		StandIn.waitFor(() -> reply.done);
	}

	/**
	 * Serves as the handler for both authorize and queryAccountInfo. Every callback sets done, and
	 * the two result callbacks also keep the ApiResult.
	 */
	static final class Reply extends DialogResultHandler implements InputCallback {
		ApiResult result;
		boolean done;

		@Override
		public void onSuccess(ApiResult r) {
			result = r;
			done = true;
		}

		@Override
		public void onFailure(ApiResult r) {
			result = r;
			done = true;
		}

		@Override
		public void onConfirm(String msg) {
			done = true;
		}

		@Override
		public void onCancel() {
			done = true;
		}
	}
}
