/*
 * Screen for changing or resetting a password, built from three password inputs that are created
 * in code and added to a layout. Intent extras decide whether the old-password field shows, which
 * title is used, and which phone and verification code go into a reset. Each edit runs a watcher
 * that re-reads all three fields into the activity's fields, recomputes canSubmit and calls
 * refreshUI, which enables or disables the submit button. On submit the new and confirm text must
 * match. A hidden old-password field selects resetPassword, otherwise changePassword, and both
 * report through one result callback.
 */
package com.dorbetor.openid.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.views.TitleBarHolder;
import com.dorbetor.haloplay.R;
import com.dorbetor.openid.AccountClient;
import com.dorbetor.openid.widget.InputView;

/**
 * ModifyPwdActivity 密码修改界面
 */
public class ModifyPwdActivity extends IPayBaseActivity implements View.OnClickListener {

    /// 传入参数key，是否显示原密码，{@link View#GONE View#VISIBLE} {@value}
    public static final String EXTRA_SHOWORGIPWD = "show_orgi_pwd";
    /// 传入参数key，title
    public static final String EXTRA_TITLE = "title";
    /// 传入参数key，手机号码值
    public static final String EXTRA_CELLPHONE = "cell_phone";
    /// 传入参数key，验证码值
    public static final String EXTRA_VERIFYCODE = "verify_code";

    private String oldPwdText = "";
    private String newPwdText = "";
    private String confirmPwdText = "";
    private String cellPhone = "";
    private String verifyCode = "";
    private int titleResId = R.string.ipay_openid_modifyPwd_lable;

    private boolean canSubmit = false;
    private int orgiPwdVisibility = View.VISIBLE;

    private InputView oldPwdInput;
    private InputView newPwdInput;
    private InputView confirmPwdInput;

    private LinearLayout contentLayout;
    private Button submitButton;
    private TitleBarHolder titleBarHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipay_ui_modifypwd_activity);
        // initUI must run before initData and refreshUI, since refreshUI writes to the inputs and
        // title bar helper that initUI creates.
        initUI();
        initData();
        refreshUI();
    }

    /**
     * 获取UI控件
     */
    @Override
    protected void initUI() {
        submitButton = (Button) findViewById(R.id.btn_submit);
        contentLayout = (LinearLayout) findViewById(R.id.modify_password_content);

        // The inputs are created here rather than found in the layout; they share one content type
        // and a hidden icon, and the addView order below sets their on-screen order.
        oldPwdInput = new InputView(this);
        oldPwdInput.setContentType(1);
        newPwdInput = new InputView(this);
        newPwdInput.setContentType(1);
        confirmPwdInput = new InputView(this);
        confirmPwdInput.setContentType(1);

        oldPwdInput.getImageViewIcon().setVisibility(View.GONE);
        newPwdInput.getImageViewIcon().setVisibility(View.GONE);
        confirmPwdInput.getImageViewIcon().setVisibility(View.GONE);

        /// 设置监听
        submitButton.setOnClickListener(this);
        // Each field has its own watcher instance, but every watcher re-reads all three fields, so
        // a change in any field recomputes the whole form.
        oldPwdInput.getEditTextInput().addTextChangedListener(new ModifyPwdTextWatcher());
        newPwdInput.getEditTextInput().addTextChangedListener(new ModifyPwdTextWatcher());
        confirmPwdInput.getEditTextInput().addTextChangedListener(new ModifyPwdTextWatcher());

        // Only the new and confirm fields are capped at 6 characters; the watcher also requires
        // exactly 6 in each checked field, so the uncapped old field must still hold 6 while
        // visible.
        newPwdInput.setMaxLength(6);
        confirmPwdInput.setMaxLength(6);

        contentLayout.addView(oldPwdInput);
        contentLayout.addView(newPwdInput);
        contentLayout.addView(confirmPwdInput);

        View titleBar = findViewById(R.id.fentenix_ui_title_bar);
        titleBarHelper = new TitleBarHolder(titleBar);
        titleBarHelper.setBackClickListener(this);
    }

    /**
     * 加载数据
     */
    @Override
    protected void initData() {
        // The default VISIBLE gives the change flow; a caller passes View.GONE to get the reset
        // flow chosen in onClick.
        orgiPwdVisibility = getIntent().getIntExtra(EXTRA_SHOWORGIPWD, View.VISIBLE);
        // If these extras are missing, cellPhone and verifyCode become null; they are only sent in
        // the reset branch.
        cellPhone = getIntent().getStringExtra(EXTRA_CELLPHONE);
        verifyCode = getIntent().getStringExtra(EXTRA_VERIFYCODE);
        // The title extra is read as a string resource id, not as text.
        titleResId = getIntent().getIntExtra(EXTRA_TITLE, R.string.ipay_openid_modifyPwd_lable);
    }

    /**
     * UI 刷新
     */
    @Override
    protected void refreshUI() {
        oldPwdInput.setVisibility(orgiPwdVisibility);
        oldPwdInput.setHint(R.string.ipay_openid_inputOrgiPwd);
        newPwdInput.setHint(R.string.ipay_openid_inputNewPwd);
        confirmPwdInput.setHint(R.string.ipay_openid_inputConfirmNewPwd);
        // refreshUI runs on every text change, so hints and title are reapplied each time while
        // the button follows the watcher's canSubmit.
        submitButton.setEnabled(canSubmit);

        titleBarHelper.setTitle(titleResId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_layout_back:
                closedSoftKeyBoard();
                finish();
                break;
            case R.id.btn_submit:
                //修改密码
                if (!TextUtils.isEmpty(newPwdText) && newPwdText.equals(confirmPwdText)) {
                    // Both flows need a non-empty new password equal to the confirmation; e.g. new
                    // "123456" with confirm "123457" shows the mismatch toast and sends nothing. A
                    // hidden old field selects the reset call with phone and code, otherwise the
                    // old password is sent.
                    if (orgiPwdVisibility == View.GONE) {
                        ///重置密码
                        AccountClient.resetPassword(this, cellPhone, newPwdText, verifyCode, new ModifyPwdResultCallback());
                    } else {
                        //修改密码
                        AccountClient.changePassword(this, oldPwdText, newPwdText, new ModifyPwdResultCallback());
                    }
                } else {
                    showToastAtCenter(getString(R.string.ipay_openid_confirmPwd_fail));
                }
                break;
        }
    }


    final class ModifyPwdTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Starts true and each failed check clears it: the old field counts only while
            // visible, and each checked field must be exactly 6 characters, so a 5-character entry
            // keeps the button disabled.
            canSubmit = true;
            /// 获取相关信息
            oldPwdText = oldPwdInput.getEditTextInput().getEditableText().toString();
            newPwdText = newPwdInput.getEditTextInput().getEditableText().toString();
            confirmPwdText = confirmPwdInput.getEditTextInput().getEditableText().toString();
            /// 处理文本框提示
            if (oldPwdInput.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(oldPwdText) || oldPwdText.length() != 6)) {
                canSubmit &= false;
            }
            if (TextUtils.isEmpty(newPwdText) || newPwdText.length() != 6) {
                canSubmit &= false;
            }
            if (TextUtils.isEmpty(confirmPwdText) || confirmPwdText.length() != 6) {
                canSubmit &= false;
            }
            // The keyboard closes as soon as the form becomes valid.
            if (canSubmit) {
                closedSoftKeyBoard();
            }
            refreshUI();
        }
    }

    final class ModifyPwdResultCallback extends DialogResultHandler {

        @Override
        public final void onSuccess(ApiResult result) {
            showToastAtCenter(getString(R.string.ipay_openid_modifyPwd_succ));
            // On success the screen closes and returns to the caller.
            finish();
        }

        @Override
        public final void onFailure(ApiResult result) {
            // The failure toast fills the format string with the server message and the return
            // code converted to text.
            String errorMsg = result.getErrMsg();
            int errorCode = result.getRetCode();
            showToastAtCenter(String.format(getString(R.string.ipay_openid_modifyPwd_fail), errorMsg, errorCode + ""));
        }

    }
}
