package com.dorbetor.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbetor.account.activities.*;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.haloplay.R;
import com.dorbetor.haloplay.StandIn;
import com.dorbetor.openid.AccountClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchAccountTest {
	@Test
	public void walk() throws Exception {
		StandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		AccountScreensTest.Reply r = new AccountScreensTest.Reply();
		AccountClient.login(app, "13800000001", "111111", 1, r);
		idle(30);
		AccountInfoActivity home = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		System.out.println("name=" + ((TextView) home.findViewById(R.id.ipay_account_username_text)).getText()
				+ " bal=" + ((TextView) home.findViewById(R.id.ipay_account_balance_text)).getText());
		int[] ids = { R.id.ipay_account_bill_payment_btn, R.id.ipay_account_bill_recharge_btn, R.id.ipay_account_setting_notify_btn,
				R.id.ipay_account_setting_modifypwd_btn, R.id.ipay_account_edit, R.id.ipay_account_setting_conversation_btn,
				R.id.ipay_account_setting_about_btn, R.id.ipay_account_login_btn };
		for (int id : ids) {
			home.findViewById(id).performClick();
			idle(5);
			Intent next = shadowOf(home).getNextStartedActivity();
			System.out.println("click " + app.getResources().getResourceEntryName(id) + " -> " + (next == null ? null : next.getComponent().getShortClassName() + " " + next.getExtras()));
		}
		BillActivity bills = Robolectric.buildActivity(BillActivity.class, new Intent(app, BillActivity.class).putExtra("type", 0)).setup().get();
		idle(30);
		android.widget.ListView lv = bills.getSupportFragmentManager().findFragmentById(R.id.fm_bill_content).getView().findViewById(R.id.rlv_bill);
		android.view.View row = lv.getAdapter().getView(1, null, lv);
		row.findViewById(R.id.ra_bill_info).performClick();
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.tv_trade_time, R.id.tv_trade_money, R.id.tv_trade_money_value, R.id.tv_trade_type_value, R.id.tv_trade_info_value, R.id.tv_trade_state, R.id.tv_trade_state_value, R.id.tv_trade_number_value })
			sb.append(((TextView) row.findViewById(id)).getText()).append(" | ");
		System.out.println("row=" + sb + " second=" + row.findViewById(R.id.ra_second_info).getVisibility());
		com.dorbetor.openid.activities.PersonDataActivity pd = Robolectric.buildActivity(com.dorbetor.openid.activities.PersonDataActivity.class).setup().get();
		pd.findViewById(R.id.ipay_wallet_btnsex).performClick();
		Intent g = shadowOf(pd).getNextStartedActivity();
		com.dorbetor.wallet.activities.GenderRadioButtonActivity ga = Robolectric.buildActivity(com.dorbetor.wallet.activities.GenderRadioButtonActivity.class, g).setup().get();
		((android.widget.RadioButton) ga.findViewById(R.id.femal)).performClick();
		System.out.println("gender result=" + shadowOf(ga).getResultCode() + " " + shadowOf(ga).getResultIntent().getStringExtra("sex") + " finishing=" + ga.isFinishing());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		System.out.println("about=" + ((TextView) about.findViewById(R.id.ipay_account_about_phone)).getText());
		ConversationActivity conv = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		((EditText) conv.findViewById(R.id.ipay_converation_content_edit)).setText("好用");
		System.out.println("limit=" + ((TextView) conv.findViewById(R.id.ipay_converation_content_limit)).getText());
		conv.findViewById(R.id.btn_submit).performClick();
		idle(40);
		System.out.println("conv finishing=" + conv.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast()
				+ " kept=" + app.getSharedPreferences("umeng_feedback", 0).getAll());
		home.findViewById(R.id.ipay_account_setting_logout_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.b_positive_button).performClick();
		idle(30);
		System.out.println("after logout voucher=[" + SessionManager.getInstance().getUser().getVoucher() + "] name=" + ((TextView) home.findViewById(R.id.ipay_account_username_text)).getText()
				+ " login=" + ((TextView) home.findViewById(R.id.ipay_account_login_btn)).getText());
	}

	private static void idle(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}
}
