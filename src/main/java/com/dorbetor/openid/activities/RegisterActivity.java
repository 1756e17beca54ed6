/*
 * Registration screen where a user enters a phone number, a six-digit password and an SMS code.
 * The three input rows are built in code from InputView, and InputWatcher enables the submit and
 * get-code buttons as text changes. Tapping get-code calls AccountClient.sendSmsCode.
 * GetCodeCallback then stores the server's seconds and calls startCount, whose CountdownTask posts
 * ticks from a Timer thread to CountdownHandler. Submit validates the fields in order and calls
 * AccountClient.register with RegisterCallback. Package-private fields are the state these helper
 * classes read and write.
 */
package com.dorbetor.openid.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.activities.ReadOnlyTextActivity;
import com.dorbetor.framework.ui.views.TitleBarHolder;
import com.dorbetor.haloplay.R;
import com.dorbetor.openid.callbacks.CallbackRegistry;
import com.dorbetor.openid.listener.InputCallback;
import com.dorbetor.openid.widget.InputView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面，
 * 提供用户通过手机号和验证码
 * 注册。
 */ 
public class RegisterActivity extends IPayBaseActivity implements View.OnClickListener {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    //标题
    private RelativeLayout titleBarLayout;
    private TitleBarHolder titleBarView;
    
    /**
     * Set to this in onCreate; the helpers load resources through it, so it is null before
     * onCreate runs.
     */
    Context context;

    private LinearLayout inputContainer;
    InputView passwordInputView;
    InputView phoneInputView;
    private InputView smsCodeInputView;
    private Button submitButton;
    private TextView loginLink;
    Button getCodeButton;
    EditText phoneInput;
    EditText passwordInput;
    private EditText smsCodeInput;
    private TextView protocolText;

    private Timer timer;
    /**
     * The task currently scheduled, or null; startCount replaces it and CountdownTask clears it
     * after its last tick.
     */
    TimerTask countdownTask;
    /**
     * Countdown length in seconds, written by GetCodeCallback from the server reply.
     */
    int countdownSeconds;
    /**
     * Initialised while countdownSeconds is still 0, so it starts at 0; startCount copies the real
     * length and CountdownTask counts it down.
     */
    int remainingSeconds = countdownSeconds;
    /**
     * Looked up by name in initData and may stay null; RegisterCallback checks for null before
     * using it.
     */
    InputCallback loginListener = null;

    private View.OnFocusChangeListener focusListener = new PhoneFocusListener(this);


    @SuppressLint("HandlerLeak")
    Handler handler = new CountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipay_ui_regist_activity);
        // initUI must run first because refreshUI and the listener wiring use the views it finds;
        // any exception here is printed and the screen stays as far as it got.
        try {
            context = this;
            initUI();
            refreshUI();
            initData();
            submitButton.setOnClickListener(this);
            loginLink.setOnClickListener(this);
            protocolText.setOnClickListener(this);
            titleBarView.setLeftClickListener(new RegisterCloseListener(this));
            titleBarView.setBackClickListener(new RegisterBackListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initUI() {
        
        submitButton = (Button) findViewById(R.id.btn_submit);
        loginLink = (TextView) findViewById(R.id.tv_regist_click_login);
        protocolText = (TextView) findViewById(R.id.tv_regist_service_protocol);

        inputContainer = (LinearLayout) findViewById(R.id.la_input_content);
        titleBarLayout = (RelativeLayout) findViewById(R.id.ra_title_bar);
        titleBarView = new TitleBarHolder(titleBarLayout);
        titleBarView.setTitle(R.string.fentenix_openid_regist);

        // Phone row: up to 11 characters, with digits only through the view's number key listener.
        phoneInputView = new InputView(this);
        phoneInputView.setInputMode(0);
        phoneInputView.setMaxLength(11);
        phoneInput = phoneInputView.getEditTextInput();
        phoneInput.setKeyListener(phoneInputView.getNumberKeyListener());
        phoneInput = phoneInputView.getEditTextInput();
        phoneInput.addTextChangedListener(new InputWatcher(phoneInputView));
        inputContainer.addView(phoneInputView);

        // Password row: up to 6 digits; its focus listener re-checks the phone number whenever
        // focus enters or leaves this field.
        passwordInputView = new InputView(this);
        passwordInputView.setInputMode(1);
        passwordInputView.setMaxLength(6);
        passwordInput = passwordInputView.getEditTextInput();
        passwordInput.addTextChangedListener(new InputWatcher(passwordInputView));
        passwordInput.setOnFocusChangeListener(focusListener);
        passwordInput.setKeyListener(passwordInputView.getNumberKeyListener());
        inputContainer.addView(passwordInputView);

        // SMS row: its icon is hidden and its built-in button becomes the get-code button. No
        // maximum length is set here; submit checks for exactly 6 characters.
        smsCodeInputView = new InputView(this);
        smsCodeInputView.setInputMode(2);
        smsCodeInputView.getImageViewIcon().setVisibility(View.INVISIBLE);
        smsCodeInput = smsCodeInputView.getEditTextInput();
        getCodeButton = smsCodeInputView.getButton();
        getCodeButton.setOnClickListener(this);

        inputContainer.addView(smsCodeInputView);
        
    }

    @Override
    protected void initData() {
        loginListener = CallbackRegistry.lookup("login");
    }

    @Override
    protected void refreshUI() {
        // Both buttons start disabled; InputWatcher enables them as the fields fill.
        getCodeButton.setEnabled(false);
        submitButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {

        if (v == getCodeButton) {
        	
        	String userName = phoneInput.getText().toString().trim();
        	
        	if (!isValidPhone(userName)) {
            	showToastAtCenter(R.string.fentenix_openid_regist_input_success_phone_num);
        	}else{
        		
                //失去焦点
                passwordInput.setFocusableInTouchMode(true);
                passwordInput.setFocusable(true);
                passwordInput.requestFocusFromTouch();
                
                //获取验证码
                com.dorbetor.openid.AccountClient.sendSmsCode(this, userName, new GetCodeCallback(this));
        		
        	}
        }
        else if (v == submitButton) {
            String username = phoneInput.getEditableText().toString();
            String password = passwordInput.getEditableText().toString();
            String code = smsCodeInput.getEditableText().toString();
            
			// Checks run in the order phone, password, code, and only the first failure is shown.
			// For example, a valid phone with a 5-character password toasts the password message,
			// and the code is never checked.
			boolean canSubmit = true;
			if (!isValidPhone(username)) {
				canSubmit = false;
            	showToastAtCenter(R.string.fentenix_openid_regist_input_success_phone_num);
			} else if (password == null || password.length() != 6) {
				canSubmit = false;
				showToastAtCenter(R.string.fentenix_openid_regist_input_six_length_pass);
			}else if(code == null || code.length() != 6) {
				canSubmit = false;
				showToastAtCenter(R.string.fentenix_openid_regist_sms_code_error);
			}
			if(canSubmit) {
                com.dorbetor.openid.AccountClient.register(this, username, password, code, new RegisterCallback(this));
            }
        }
        else if (v == loginLink) {
            goToLogin();
        }
        else if(v == protocolText) {
            // Opens ReadOnlyTextActivity with a title and the name of the text file it should
            // show.
            Intent intent = new Intent(context,ReadOnlyTextActivity.class);
            intent.putExtra("title",context.getResources().getString(R.string.fentenix_openid_regist_service_protocol));
            intent.putExtra("fileName", "aibei.txt");
            context.startActivity(intent);
        }
    }

    /**
     * Finishing after starting LoginActivity removes this screen from the back stack, so Back on
     * the login screen doesn't return here.
     */
    private void goToLogin() {
        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivity(intent);
        finish();
    }

	/**
	 * Restarts the countdown from countdownSeconds and cancels any earlier task and its timer so
	 * only one ticks.
	 * With countdownSeconds 60, ticks fire at once and then every 1000 ms.
	 */
	public void startCount() {       //开始倒计时
        this.remainingSeconds = this.countdownSeconds;
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
            this.countdownTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
        }
        // A cancelled Timer can't schedule again, and a TimerTask can't be scheduled twice, so
        // both are created anew on each restart.
        this.timer = new Timer();
        this.countdownTask = new CountdownTask(this);
        // A length of 0 or less schedules nothing and sends the end message at once, so the button
        // is restored right away.
        if (this.remainingSeconds > 0) {
            this.timer.schedule(this.countdownTask, 0, 1000);
        } else {
            this.handler.sendEmptyMessage(10002);
        }
    }
    //输入框输入内容监听
    final class InputWatcher implements TextWatcher {

    	/**
    	 * Always the enclosing activity; the watcher reads its fields directly.
    	 */
    	private RegisterActivity activity = RegisterActivity.this;
        
        /**
         * The row whose clear icon is refreshed after each change.
         */
        private InputView input;
         
        public InputWatcher(InputView v) {
             input = v;
        }
        
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        	// Recomputes the button states from all fields, whichever row changed; exceptions are
        	// printed and dropped.
        	try {
        		if (activity.phoneInput != null && activity.passwordInput != null) {
        			int usernameLength = 0;
        			if(!TextUtils.isEmpty(activity.phoneInput.getEditableText().toString())) {
        				// Spaces are removed before counting.
        				usernameLength = activity.phoneInput.getText().toString().trim().replace(" ", "").length(); //卡号长度
        			}

        			int passwordLength = 0;
        			if(!TextUtils.isEmpty(activity.passwordInput.getEditableText().toString())) {
        				passwordLength = activity.passwordInput.getText().toString().trim().replace(" ", "").length(); //密码
        			}
        			Log.d(TAG,"username:" + usernameLength);
        			Log.d(TAG,"password:" + passwordLength);
        			Log.d(TAG,"minCardNoLength:" + 4);
        			Log.d(TAG,"minCardPswLength:" + 6);
        			// Submit is enabled at 4 or more phone characters and 6 or more password
        			// characters, so 4 and 6 already enable it; onClick still rejects a phone that
        			// fails isValidPhone.
        			if (usernameLength >= 4
        					&& passwordLength >= 6) {
        				activity.submitButton.setEnabled(true);
        			} else {
        				activity.submitButton.setEnabled(false);
        			}
        		}
        		
        		activity.refreshClearImgsButtonState(input);
        		
        		// The get-code button is enabled only at exactly 11 trimmed characters; 10 keeps
        		// it disabled.
        		if(activity.phoneInput.getText().toString().trim().length() == 11){
        			activity.getCodeButton.setEnabled(true);
        		} else {
                    activity.getCodeButton.setEnabled(false);
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public final void afterTextChanged(Editable s) {}
    }
    
    /**
     * The clear icon shows only while the row has text and its field has focus.
     */
    public void refreshClearImgsButtonState(InputView inputView) {

		String inputContent = inputView.getEditTextInput().getText().toString();
		boolean isOnFocus = inputView.getEditTextInput().isFocused();
		if (!TextUtils.isEmpty(inputContent) && isOnFocus) {
			this.displayClearButton(true, inputView);
		} else {
			this.displayClearButton(false, inputView);
		}
	}
    
    public void displayClearButton(boolean isDisplay , InputView inputView) {
		
		if (isDisplay) {
			// Visibility is set only when it differs from the wanted state.
			if (inputView.getImageViewClear().getVisibility() != View.VISIBLE) {
				inputView.getImageViewClear().setVisibility(View.VISIBLE);
			}
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the row's layout doesn't
			// shift.
			if (inputView.getImageViewClear().getVisibility() != View.INVISIBLE) {
				inputView.getImageViewClear().setVisibility(View.INVISIBLE);
			}
		}
	}

    @Override
    public void onBackPressed() {
        goToLogin();
    }

    /**
     * The countdown's timer thread ends with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer also discards countdownTask, so the task isn't cancelled
        // separately.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Accepts exactly 11 digits that start with 13 and any digit, 15 and any digit but 4, or 180,
     * or 185 to 189. A number starting 154 or 170 fails, as does any string with spaces.
     */
    private static boolean isValidPhone(String phone) {
        String regex = "^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }


}
