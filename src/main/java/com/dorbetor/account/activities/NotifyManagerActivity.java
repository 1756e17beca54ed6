/*
 * Lets the user switch payment and recharge notifications on or off and submit the choice.
 * initData opens the ".notify_setting" file in the shared PreferenceStore. refreshUI then sets
 * both toggles from its "notify_setting" string, or turns both on when nothing is stored. Submit
 * passes both toggle states to AccountClient.saveNotifySettings, and NotifySaveCallback shows the
 * outcome and finishes the screen on success.
 */
package com.dorbetor.account.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.dorbetor.devkits.prefs.PreferenceStore;
import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.views.TitleBarHolder;
import com.dorbetor.haloplay.R;
import com.dorbetor.openid.AccountClient;

public class NotifyManagerActivity extends IPayBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ToggleButton paymentToggle;

    private ToggleButton rechargeToggle;

    private Button submitButton;

    private TitleBarHolder titleBarController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipay_account_setting_notify_activity);
        // initData must run before refreshUI, which reads from the store initData opens.
        initUI();
        initData();
        refreshUI();
    }

    @Override
    protected void initUI() {
        paymentToggle = (ToggleButton) findViewById(R.id.ipay_setting_notify_payment_btn);
        rechargeToggle = (ToggleButton) findViewById(R.id.ipay_setting_notify_recharge_btn);
        submitButton = (Button) findViewById(R.id.btn_submit);

        paymentToggle.setOnCheckedChangeListener(this);
        rechargeToggle.setOnCheckedChangeListener(this);
        submitButton.setOnClickListener(this);

        View view = findViewById(R.id.fentenix_ui_title_bar);
        titleBarController = new TitleBarHolder(view);
        titleBarController.setBackClickListener(this);
        titleBarController.setTitle(R.string.ipay_setting_notify_title_label);
    }

    @Override
    protected void initData() {
        String fileName = ".notify_setting";
        // The store is reached through getInstance, so it is initialised with the application
        // context before the file is opened.
        PreferenceStore.getInstance().init(getApplicationContext());
        PreferenceStore.getInstance().open(fileName, null);
    }

    @Override
    protected void refreshUI() {

        // in first run, if it without value saved as shared perferences,
        // notification setting will default set to true
        String notifyConfig = PreferenceStore.getInstance().getString("notify_setting");
        // TextUtils.isEmpty also treats null as empty, so a null result turns both toggles on as
        // well.
        if (TextUtils.isEmpty(notifyConfig)) {
            // default notification switch configuration
            paymentToggle.setChecked(true);
            rechargeToggle.setChecked(true);
        } else {
            // A saved value needs at least two characters, or sid[1] throws. Character 0 is
            // recharge and character 1 is payment, '1' meaning on (as NotifySettingRequest writes
            // them). For example, "11" checks both.
            char[] sid = notifyConfig.toCharArray();
            rechargeToggle.setChecked(sid[0] == '1');
            paymentToggle.setChecked(sid[1] == '1');
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_layout_back:
                finish();
                break;

            case R.id.btn_submit:
                // Sends the states shown on screen, payment first and then recharge; this class
                // itself writes nothing to the preference store.
                AccountClient.saveNotifySettings(this,
                        paymentToggle.isChecked(),
                        rechargeToggle.isChecked(),
                        new NotifySaveCallback());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle is set to the state it just reported; setChecked does nothing when the state
        // is unchanged, so the listener is not re-entered.
        switch (buttonView.getId()) {
            case R.id.ipay_setting_notify_payment_btn:
                paymentToggle.setChecked(isChecked);
                break;

            case R.id.ipay_setting_notify_recharge_btn:
                rechargeToggle.setChecked(isChecked);
                break;

            default:
                break;
        }
    }

    /**
     * Handles the save result; activity is always the enclosing NotifyManagerActivity, set in the
     * private constructor.
     */
    final class NotifySaveCallback extends DialogResultHandler {

        private NotifyManagerActivity activity;

        private NotifySaveCallback() {
            activity = NotifyManagerActivity.this;
        }

        @Override
        public final void onSuccess(ApiResult result) {
            activity.showToastAtCenter(activity.getString(R.string.ipay_setting_suc));
            // finish() here is the enclosing activity's, the same object as activity.
            finish();
        }

        @Override
        public final void onFailure(ApiResult result) {
            String errMsg = result.getErrMsg();
            int retCode = result.getRetCode();
            // The fail string receives errMsg and then the code as text; a code of 1001 with
            // message "x" passes "x" and "1001".
            activity.showToastAtCenter(String.format(activity.getString(R.string.ipay_openid_modifyPwd_fail), errMsg, String.valueOf(retCode)));
        }
    }
}
