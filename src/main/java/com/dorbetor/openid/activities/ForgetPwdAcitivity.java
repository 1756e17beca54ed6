/*
 * Collects a phone number and a six-digit SMS code, can request a code by SMS, and passes both to
 * ModifyPwdActivity with the old-password field hidden. Each edit in either input runs a
 * PhoneTextWatcher, which copies both texts into phone and verifyCode, recomputes the two enabled
 * flags and calls refreshUI to push them onto the submit and code buttons. onCreate must run
 * initUI before initData and refreshUI, because both use views that initUI looks up. A tap on the
 * code button reaches onClick's default branch and sends the current phone to
 * AccountClient.sendSmsCode, and only a failed send gives feedback.
 */
package com.dorbetor.openid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.views.TitleBarHolder;
import com.dorbetor.haloplay.R;
import com.dorbetor.openid.widget.InputView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPwdAcitivity extends IPayBaseActivity implements View.OnClickListener {
    private Button submitButton;
    private LinearLayout formLayout;
    private TextView serviceTipView;
    private TitleBarHolder titleBar;
    private InputView usernameInput;
    private InputView verifyCodeInput;
    /**
     * Both flags start false, so the submit and code buttons stay disabled until the first edit
     * sets them.
     */
    private boolean submitEnabled = false;
    private boolean codeButtonEnabled =  false;
    /**
     * These hold the latest text of the two inputs, copied on every edit. Submit and sendSmsCode
     * read them here, so they are null until something is typed.
     */
    private String phone;
    private String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipay_ui_forgetpwd_activity);
        
        initUI();
        initData();
        refreshUI();
    }

    @Override
    protected void initUI() {
        formLayout = (LinearLayout) findViewById(R.id.forgot_password_layout);
        submitButton = (Button)findViewById(R.id.btn_submit);
        serviceTipView = (TextView) findViewById(R.id.forget_password_service);
        
        usernameInput = new InputView(this);
        usernameInput.setMode(0);
        usernameInput.setHint(R.string.ipay_openid_forgetPwd_username);
        usernameInput.setInputType(InputType.TYPE_CLASS_PHONE);
        usernameInput.addTextWatcher(this.new PhoneTextWatcher());
        // Eleven matches the length the phone pattern accepts: a three-digit prefix plus eight
        // digits.
        usernameInput.setMaxLength(11);
        formLayout.addView(usernameInput);
        
        verifyCodeInput = new InputView(this);
        verifyCodeInput.setMode(2);
        verifyCodeInput.setHint(R.string.ipay_openid_forgetPwd_verifyCode);
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeInput.setMaxLength(6);
        // The code field gets its own watcher, so typing in either field re-checks both.
        verifyCodeInput.addTextWatcher(this.new PhoneTextWatcher());
        // This button's id is not one of the case labels, so its clicks fall through to the
        // default branch of onClick.
        verifyCodeInput.getButton().setOnClickListener(this);
        formLayout.addView(verifyCodeInput);
        
        submitButton.setOnClickListener(this);
        
        View titleBarView = findViewById(R.id.fentenix_ui_title_bar);
        titleBar = new TitleBarHolder(titleBarView);
        titleBar.setBackClickListener(this);
        titleBar.setTitle(R.string.ipay_openid_resetPwd_lable);
    }

    @Override
    protected void initData() {
        String tip = getString(R.string.ipay_openid_forgetPwd_serviceTip);
        tip = String.format(tip, "123456");
        serviceTipView.setText(tip);
    }

    @Override
    protected void refreshUI() {
        submitButton.setEnabled(submitEnabled);
        verifyCodeInput.getButton().setEnabled(codeButtonEnabled);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.title_bar_layout_back:
            finish();
            break;
            
        case R.id.btn_submit:
            Intent intent = new Intent();
            intent.setClass(this, ModifyPwdActivity.class);
            // The extras carry View.GONE under show_orgi_pwd and a string resource id as the
            // title, both as ints rather than text.
            intent.putExtra("show_orgi_pwd", View.GONE);
            intent.putExtra("verify_code", verifyCode);
            intent.putExtra("cell_phone", phone);
            intent.putExtra("title", R.string.ipay_openid_resetPwd_lable);
            startActivity(intent);
            // The screen is closed after the start, so going back from ModifyPwdActivity does not
            // return here.
            this.finish();
            break;
            
        default:
            // The button is enabled only while phone matches the pattern, so a tap sends a valid
            // number.
            if(v.getId() == verifyCodeInput.getButton().getId()) {
                com.dorbetor.openid.AccountClient.sendSmsCode(this, phone, this.new ResendCallback());
            }
        }
    }
    
    /**
     * On success nothing is shown. On failure, the server message and the code as text fill the
     * modifyPwd_fail format as a toast.
     */
    final class ResendCallback extends DialogResultHandler {
        private ForgetPwdAcitivity activity;
        
        private ResendCallback() {
            activity = ForgetPwdAcitivity.this;
        }
        
        @Override
        public final void onSuccess(ApiResult response) {
        }

        @Override
        public final void onFailure(ApiResult response) {
            String msg = response.getErrMsg();
            int errCode = response.getRetCode();
            activity.showToastAtCenter(String.format(activity.getString(R.string.ipay_openid_modifyPwd_fail), msg, errCode + ""));
        }
    }
    
    final class PhoneTextWatcher implements TextWatcher {
        private ForgetPwdAcitivity activity = ForgetPwdAcitivity.this;
        
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // Submit is set true first, and each failing check below clears it. It stays true only
            // for a valid phone and a code of exactly 6 characters. For example, "13812345678"
            // with "12345" enables the code button but not submit.
            activity.submitEnabled = true;
            activity.phone = activity.usernameInput.getEditTextInput().getEditableText().toString();
            activity.verifyCode = activity.verifyCodeInput.getEditTextInput().getEditableText().toString();
            
            if(TextUtils.isEmpty(activity.phone) || !isValidPhone(activity.phone)) {
                activity.submitEnabled = false;
                activity.codeButtonEnabled = false;
            } else {
                if(isValidPhone(activity.phone)) {
                    activity.codeButtonEnabled = true;
                }
            }
            
            if(TextUtils.isEmpty(activity.verifyCode) || activity.verifyCode.length() != 6) {
                activity.submitEnabled = false;
            }
            
            activity.refreshUI();
        }
        
        private boolean isValidPhone(String s) {
            // The number must start with 13 and any digit, 15 and any digit but 4, or 180 or 185
            // to 189, followed by eight more digits. So "15012345678" matches and "15412345678"
            // does not.
            Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
            Matcher m = p.matcher(s);
            return m.matches();
        }
    }

}
