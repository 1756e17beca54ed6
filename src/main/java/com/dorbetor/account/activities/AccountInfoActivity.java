/*
 * Account home screen that shows the user's name and balance and routes taps to recharge, bills,
 * password, notification settings, update check, feedback, about and logout. Its state lives in a
 * few fields: initData fills them from the session user and the cached balance, and refreshUI
 * turns them into view visibility and text. Each async callback below ends by re-running one or
 * both of these, or by toggling the same views directly. Account-only actions fall back to
 * onLoginRequired when logined is false. Network-bound actions check connectivity first and show a
 * toast when it is down. Time on screen and each tap are reported as analytics events.
 */
package com.dorbetor.account.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbetor.account.AccountNavigator;
import com.dorbetor.pay.AppPayLauncher;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.dorbetor.devkits.device.DeviceInfo;
import com.dorbetor.devkits.dialog.CommonAlertDialog;
import com.dorbetor.framework.cache.AccountCache;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.update.UpdateManager;
import com.dorbetor.haloplay.R;
import com.dorbetor.openid.AccountClient;
import com.dorbetor.openid.OpenIdManager;
import com.dorbetor.openid.activities.PersonDataActivity;
import com.dorbetor.openid.listener.InputCallback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * The activity is its own click listener; every tappable view registered in initUI routes to
 * onClick.
 */
public class AccountInfoActivity extends IPayBaseActivity implements View.OnClickListener {

    private TextView usernameText;
    private TextView balanceText;
    private Button loginButton;
    private View billPaymentButton;
    private View billRechargeButton;
    private View modifyPwdButton;
    private View notifyButton;
    private View checkUpdateButton;
    private View conversationButton;
    private View logoutButton;
    private View linearLayout;
    private View divider;
    private Button editButton;
    private Button aboutButton;
    /**
     * True only when the session has a user with a non-empty voucher; it gates every account-only
     * action and the logged-in layout.
     */
    private boolean logined;
    private String loginName;
    /**
     * Voucher from the session user, or empty when logged out; it is sent to the recharge launcher
     * together with the login name.
     */
    private String voucher;
    /**
     * Display balance: the cached amount divided by ten, to one decimal place, or zero when logged
     * out.
     */
    private double balance;
    private String unit;
    private ImageView balanceProgress;
    private ImageButton refreshButton;
    private ImageButton homeButton;
    /**
     * Wall-clock time of the last onResume, used by onPause to report how long the screen was
     * shown.
     */
    private long resumeTime;
    private final String tag = AccountInfoActivity.class.getSimpleName();
    private Map<String, String> extraParams = null;

    // 调用账户服务，完成后重新加载账户数据并刷新界面
    static void requestAccountUpdate(AccountInfoActivity activity) {
        OpenIdManager.getInstance().logout(activity, SessionManager.getInstance().getUser().getTempToken(), activity.new AccountRefreshCallback());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // initUI must run first, because refreshUI writes to views that only initUI looks up and
        // shows values that initData supplies.
        initUI();
        initData();
        refreshUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        linearLayout = findViewById(R.id.account_linearlayout);

        usernameText = (TextView) findViewById(R.id.ipay_account_username_text);
        balanceText = (TextView) findViewById(R.id.ipay_account_balance_text);
        loginButton = (Button) findViewById(R.id.ipay_account_login_btn);

        billPaymentButton = findViewById(R.id.ipay_account_bill_payment_btn);
        billRechargeButton = findViewById(R.id.ipay_account_bill_recharge_btn);

        modifyPwdButton = findViewById(R.id.ipay_account_setting_modifypwd_btn);
        notifyButton = findViewById(R.id.ipay_account_setting_notify_btn);
        checkUpdateButton = findViewById(R.id.ipay_account_setting_checkupdate_btn);
        conversationButton = findViewById(R.id.ipay_account_setting_conversation_btn);
        logoutButton = findViewById(R.id.ipay_account_setting_logout_btn);
        editButton = (Button) findViewById(R.id.ipay_account_edit);
        aboutButton = (Button) findViewById(R.id.ipay_account_setting_about_btn);
        balanceProgress = (ImageView) findViewById(R.id.ipay_account_balance_pb);
        homeButton = (ImageButton) findViewById(R.id.ipay_account_home);
        divider = findViewById(R.id.view);
        refreshButton = (ImageButton) this.findViewById(R.id.ipay_account_balance_refresh);

        billPaymentButton.setOnClickListener(this);
        billRechargeButton.setOnClickListener(this);
        modifyPwdButton.setOnClickListener(this);
        notifyButton.setOnClickListener(this);
        checkUpdateButton.setOnClickListener(this);
        conversationButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);


        editButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        logined = getIntent().getBooleanExtra("isLogined", logined);

        User_Schema user = SessionManager.getInstance().getUser();
        // Login state is decided here from the session user; no user, or a user without a voucher,
        // counts as logged out.
        logined = user != null && !TextUtils.isEmpty(user.getVoucher());
        loginName = logined ? user.getLoginName() : getString(R.string.ipay_account_login_label);
        voucher = logined ? user.getVoucher() : "";
        // The cached balance is divided by ten with BigDecimal and rounded half-up to one decimal,
        // so a cached 1005 shows as 100.5.
        balance = logined ? BigDecimal.valueOf(AccountCache.getInstance().getBalance()).divide(BigDecimal.valueOf(10.0), 1, RoundingMode.HALF_UP).doubleValue() : 0;
        unit = getString(R.string.ipay_account_defUnit_label);
    }

    @Override
    protected void refreshUI() {
        // For logged-out users, the account rows, edit button, logout and divider are set
        // INVISIBLE rather than GONE, so they keep their layout space.
        if (logined) {
            divider.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            logoutButton.setVisibility(View.INVISIBLE);
            linearLayout.setVisibility(View.INVISIBLE);
        }

        usernameText.setText(loginName);
        // The balance text is built even when logged out (as 0.0), but the branch below hides it
        // in that case.
        balanceText.setText(String.format(getString(R.string.ipay_account_login_balance_label), "" + balance, unit));
        if (logined) {
            balanceProgress.setVisibility(View.GONE);
            balanceText.setVisibility(View.VISIBLE);
        } else {
            // When logged out, the progress image takes the place of the balance text.
            balanceProgress.setVisibility(View.VISIBLE);
            balanceText.setVisibility(View.GONE);
        }
        updateLoginButton();
    }

    /**
     * The same button means login when logged out and recharge when logged in; onClick branches on
     * logined in the same way.
     */
    private void updateLoginButton() {
        if (logined) {
            loginButton.setText(R.string.ipay_account_login_recharge_label);
        } else {
            loginButton.setText(R.string.ipay_account_login_btn_label);
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ipay_account_home:
            com.umeng.analytics.MobclickAgent.onEvent(AccountInfoActivity.this, "User_home");
            AccountInfoActivity.this.finish();
            break;

        // Starts the loading animation and shows only the progress image while the account query
        // runs; BalanceRefreshCallback changes these views again on success or failure.
        case R.id.ipay_account_balance_refresh: {

            Animation loading_ani = AnimationUtils.loadAnimation(this, R.anim.loading);
            balanceProgress.setAnimation(loading_ani);
            balanceProgress.getAnimation().start();

            refreshButton.setVisibility(View.GONE);
            balanceText.setVisibility(View.GONE);
            balanceProgress.setVisibility(View.VISIBLE);

            AccountClient.queryAccountInfo(new BalanceRefreshCallback());
            break;
        }
        case R.id.ipay_account_login_btn:
            if (logined) {
                com.umeng.analytics.MobclickAgent.onEvent(this, "User_recharge");
                // Recharge needs the network; when it is down, only a toast is shown and the pay
                // flow is not started.
                if (!com.fentenix.device.DeviceInfo.isNetworkAvailable(this)) {
                    showToastAtCenter(R.string.ipay_wallet_network_down);
                    return;
                }
                // Recharge goes through AppPayLauncher with the current login name and voucher;
                // the outcome arrives in RechargePayCallback.
                AppPayLauncher.getInstance().startPay(this, "YOUR_APP_ID", loginName, voucher, new RechargePayCallback());
            } else {
                onLoginRequired();
            }
            break;

        case R.id.ipay_account_edit:
            com.umeng.analytics.MobclickAgent.onEvent(this, "User_edit");
            Intent intent = new Intent(this, PersonDataActivity.class);
            startActivity(intent);
            break;

        // The bill, password and notification actions each log their event even when logged out,
        // then either open their target or start login.
        case R.id.ipay_account_bill_payment_btn:
            com.umeng.analytics.MobclickAgent.onEvent(this, "User_bill_comsumption");
            if (logined) {
                AccountNavigator.getInstance().openBill(this, BillActivity.BILL_TYPE_CONSUM_RECORDER);
            } else {
                onLoginRequired();
            }
            break;
        case R.id.ipay_account_bill_recharge_btn:
            com.umeng.analytics.MobclickAgent.onEvent(this, "User_bill_recharge");
            if (logined) {
                AccountNavigator.getInstance().openBill(this, BillActivity.BILL_TYPE_RECHARGE_RECORDER);
            } else {
                onLoginRequired();
            }
            break;
        case R.id.ipay_account_setting_modifypwd_btn:
            com.umeng.analytics.MobclickAgent.onEvent(this, "User_password");
            if (logined) {
                OpenIdManager.getInstance().modifyPassword(this);
            } else {
                onLoginRequired();
            }

            break;
        case R.id.ipay_account_setting_notify_btn:
            com.umeng.analytics.MobclickAgent.onEvent(this, "User_notify");
            if (logined) {
                AccountNavigator.getInstance().openNotifySettings(this);
            } else {
                onLoginRequired();
            }

            break;
        case R.id.ipay_account_setting_checkupdate_btn:
            com.umeng.analytics.MobclickAgent.onEvent(this, "User_renew");
            // Any exception from the network check, version lookup or update check is printed and
            // swallowed, so this tap cannot crash the screen.
            try {
                if (!com.fentenix.device.DeviceInfo.isNetworkAvailable(this)) {
                    showToastAtCenter(R.string.ipay_wallet_network_down);
                    return;
                }
                showToastAtCenter(R.string.ipay_setting_update_tips);

                // The current version name and the package name are passed to UpdateManager's
                // check.
                String currVersion = DeviceInfo.getVersionName(this);
                UpdateManager.getInstance().checkUpdate(this, false, getApplication().getPackageName(),
                        currVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.ipay_account_setting_conversation_btn:
            com.umeng.analytics.MobclickAgent.onEvent(this, "User_advice");
            Intent conversationIntent = new Intent(this, ConversationActivity.class);
            startActivity(conversationIntent);
            break;
        case R.id.ipay_account_setting_logout_btn:
            com.umeng.analytics.MobclickAgent.onEvent(this, "User_quite");
            // Logout asks for confirmation first; both the cancel listener and the confirm
            // listener receive this activity.
            new CommonAlertDialog.Builder(this).setTitle(R.string.dialog_title_notify)
                    .setLogoutMessage(R.string.ipay_account_logout_tips)
                    .setNegativeButton(R.string.dialog_title_nagetive, new AccountInfoCancelListener(this))
                    .setPositiveButton(R.string.dialog_title_postive, new AccountInfoConfirmListener(this)).create();
            break;
        case R.id.ipay_account_setting_about_btn:
            Intent aboutIntent = new Intent(AccountInfoActivity.this, AboutActivity.class);
            startActivity(aboutIntent);
            break;
        default:
            break;
        }
    }

    /**
     * Login needs the network; when offline this only shows a toast, otherwise OpenIdManager runs
     * the login and reports back through LoginCallback.
     */
    private void onLoginRequired() {
        if (!com.fentenix.device.DeviceInfo.isNetworkAvailable(this)) {
            showToastAtCenter(R.string.ipay_wallet_network_down);
            return;
        }

        OpenIdManager.getInstance().login(this, new LoginCallback());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key redraws from the current fields before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            refreshUI();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        resumeTime = System.currentTimeMillis();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The milliseconds between resume and pause are sent as the User_time event value, cast to
        // int.
        com.umeng.analytics.MobclickAgent.onEventValue(this, "User_time", null, (int) (System.currentTimeMillis() - resumeTime));

        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * Login result handler, bound to this activity through the inner-class reference.
     */
    class LoginCallback implements InputCallback {
        private AccountInfoActivity activity = AccountInfoActivity.this;

        @Override
        public void onConfirm(String result) {
            activity.balanceProgress.clearAnimation();
            activity.balanceProgress.setVisibility(View.GONE);
            activity.balanceText.setVisibility(View.VISIBLE);
            activity.balanceText.setText(String.format(activity.getString(R.string.ipay_account_login_balance_label), "0", activity.unit));
            activity.updateLoginButton();
            activity.refreshButton.setVisibility(View.VISIBLE);
            activity.showToastAtCenter(result);
        }

        @Override
        public void onCancel() {
            activity.balanceProgress.clearAnimation();
            activity.balanceProgress.setVisibility(View.GONE);
            activity.initData();
            activity.refreshUI();
            activity.divider.setVisibility(View.VISIBLE);
            activity.balanceText.setVisibility(View.VISIBLE);
            activity.refreshButton.setVisibility(View.GONE);
            activity.editButton.setVisibility(View.VISIBLE);
            activity.homeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts on the result code that the pay SDK delivers after a recharge.
     */
    final class RechargePayCallback implements IPayResultCallback {
        private AccountInfoActivity activity = AccountInfoActivity.this;

        @Override
        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
            Log.d(tag, "recharge callback on succ");

            switch (resultCode) {
            // Code 0 queries the account again, so the new balance is loaded and shown.
            case 0:
                AccountClient.queryAccountInfo(new BalanceRefreshCallback());
                break;
            // Code 8888 only shows a toast saying the order was placed; the balance is not
            // refreshed.
            case 8888:
                Toast.makeText(activity, "成功下单", Toast.LENGTH_LONG).show();
                break;
            // Any other code is logged and shown as a toast with the code and info, using fixed
            // fallback text when the info is empty.
            default:
                Log.e(tag, "failure pay, callback cp errorinfo : " + resultCode + "," + resultInfo);
                activity.showToastAtCenter("payfail:[resultCode:" + resultCode + ","
                        + (TextUtils.isEmpty(resultInfo) ? "unkown error" : resultInfo) + "]");
            }

            Log.d("GoodsActivity", "requestCode:" + resultCode + ",signvalue:" + signvalue + ",resultInfo:" + resultInfo);
        }
    }

    /**
     * Used after logout: confirm and cancel both reload from the session and redraw, so the screen
     * follows the session either way.
     */
    final class AccountRefreshCallback implements InputCallback {
        private AccountInfoActivity activity = AccountInfoActivity.this;

        @Override
        public void onConfirm(String result) {
            activity.initData();
            activity.refreshUI();
        }

        @Override
        public void onCancel() {
            activity.initData();
            activity.refreshUI();
        }
    }

    /**
     * Completes a balance refresh started from the refresh tap or from a successful recharge.
     */
    final class BalanceRefreshCallback extends DialogResultHandler {
        private AccountInfoActivity activity = AccountInfoActivity.this;

        @Override
        public final void onSuccess(ApiResult response) {
            activity.balanceProgress.clearAnimation();
            activity.balanceProgress.setVisibility(View.GONE);
            activity.initData();
            activity.refreshUI();
            activity.refreshButton.setVisibility(View.GONE);
            activity.balanceText.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onFailure(ApiResult response) {
            activity.balanceProgress.clearAnimation();
            activity.balanceProgress.setVisibility(View.GONE);
            activity.refreshButton.setVisibility(View.VISIBLE);
            activity.showToastAtCenter(response.getErrMsg());

        }
    }
}
