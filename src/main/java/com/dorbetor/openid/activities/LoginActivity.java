/*
 * Shows the login screen. It builds the username and password inputs, fills the username with the
 * session's last user, offers a dropdown of stored accounts and sends the login through
 * AccountClient.login. onCreate calls initData before initUI, because initUI reads the users list
 * that initData builds, and any exception from the three setup calls is only printed. Text
 * watchers enable the login button by field length and toggle each field's clear icon.
 * validateInput checks again on click and shows a toast for an empty field. LoginCallback closes
 * the screen on success and informs the callback registered as "login".
 */
package com.dorbetor.openid.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorbetor.devkits.dialog.ContentDialog;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.framework.session.adapter.UserListAdapter;
import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.haloplay.R;
import com.dorbetor.openid.callbacks.CallbackRegistry;
import com.dorbetor.openid.listener.InputCallback;
import com.dorbetor.openid.widget.InputView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LoginActivity extends IPayBaseActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private LinearLayout inputContainer;
    private Button registerButton;          
    private Button forgetButton;            
    private Button loginButton;             
    private InputView usernameInput;
    private InputView passwordInput;
    EditText usernameEdit;
    private EditText passwordEdit;
    private ImageView dropdownArrow;
    /**
     * Set when the dropdown opens. selectAccount dismisses it and sets it back to null.
     */
    ContentDialog accountPopup;
    private Context context;
    /**
     * Only validateInput writes this. refreshUI reads it once during setup, so the button starts
     * disabled. After that, the watchers set the button directly.
     */
    private boolean inputValid = false;
    private String loginName;
    private String password;
    private InputCallback listener;
    /**
     * The session's stored users in reverse order. selectAccount moves the chosen one to the
     * front.
     */
    List<User_Schema> users;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipay_ui_login_activity);
        
        context = this;
        
        try {
            initData();
            initUI();
            refreshUI();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initUI() {
        inputContainer = (LinearLayout) findViewById(R.id.la_input_content);
        registerButton = (Button) findViewById(R.id.btn_fast_regist);
        forgetButton = (Button) findViewById(R.id.btn_find_pwd);
        loginButton = (Button) findViewById(R.id.btn_submit);
        initListener();
        
        usernameInput = new InputView(this);
        usernameInput.setMode(0);
        usernameEdit = usernameInput.getEditTextInput();
        usernameEdit.addTextChangedListener(this.new ClearButtonTextWatcher(usernameInput));
        dropdownArrow = usernameInput.getImageViewDropdown();
        dropdownArrow.setOnClickListener(this);
        inputContainer.addView(usernameInput);
        
        passwordInput = new InputView(this);
        passwordInput.setMode(1);
        passwordEdit = passwordInput.getEditTextInput();
        passwordEdit.addTextChangedListener(this.new ClearButtonTextWatcher(passwordInput));
        inputContainer.addView(passwordInput);
        
        // The dropdown arrow appears only with two or more stored users. The last user's name is
        // filled in whatever the count is.
        if(users != null){
            if(users.size() > 1){
                dropdownArrow.setVisibility(View.VISIBLE);
            }
            
            User_Schema user = SessionManager.getInstance().getLastUser();
            if (user != null) {
                // The watcher attached above is already in place, so this setText also recomputes
                // the login button and the clear icon.
                usernameEdit.setText(user.getLoginName());
            }
        }
    }

    @Override
    protected void initData() {
        // Null when nothing was registered under "login". LoginCallback checks for that before
        // using it.
        this.listener = CallbackRegistry.lookup("login");
        List<User_Schema> userList = SessionManager.getInstance().getUsers();
        Iterator<User_Schema> it = userList.iterator();
        
        if (it != null) {
            users = new LinkedList<User_Schema>();
            while (it.hasNext()) {
                // Each user is inserted at index 0, which reverses the order: a, b, c becomes c,
                // b, a.
                users.add(0, it.next());
            }
        }
    } 

    @Override
    protected void refreshUI() {
        loginButton.setEnabled(inputValid);
    }

    protected void initListener() {
        registerButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The branches compare view references, not ids.
        if(v == loginButton) {
            if(validateInput()) {
                com.dorbetor.openid.AccountClient.login(this, loginName, password, 1, this.new LoginCallback());
            }
        } else if(v == dropdownArrow) {
            // The adapter's rows call this listener with a row position, which selectAccount uses
            // as an index into users.
            AccountSelectedListener selectedListener = new AccountSelectedListener() {
                public void onAccountSelected(int position) {
                    selectAccount(position);
                }
            };
            
            try {
                // With one stored user or none, the tap does nothing. The return inside the try
                // leaves onClick with no popup.
                if(users == null || users.size() <= 1) {
                    return ;
                } else {
                    LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = layoutInflater.inflate(R.layout.ipay_login_username_layout, null);
                    ListView listview = (ListView)view.findViewById(R.id.lv_login_names);
                    listview.setOnItemClickListener(new ItemClickListener(this));
                    
                    UserListAdapter adapter = new UserListAdapter(context, users, selectedListener);
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    
                    int width = usernameEdit.getWidth();
                    // Height is the 48dp dimension in pixels times (2.5 + user count). For
                    // example, 3 users at 48px give 48 × 5.5 = 264 px. The width matches the
                    // username field.
                    int height = (int)(context.getResources().getDimension(R.dimen.ipay_dp_48dp) * (2.5 + users.size()));
                    ContentDialog.Builder builder = new ContentDialog.Builder(context);
                    builder.setContent(view);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.fentenix_openid_login_select_account);
                    accountPopup = builder.create(width, height); 
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        } else if(v == registerButton) {
            try {
                Intent intent = new Intent();
                intent.setClass(context, RegisterActivity.class);
                context.startActivity(intent);
                // Registration closes this screen. The forgot-password branch below leaves it
                // open, so back returns here.
                this.finish();
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else if(v == forgetButton) {
            Intent intent = new Intent(this, ForgetPwdAcitivity.class);
            startActivity(intent);
        }
    }

    /**
     * Copies both fields into loginName and password, which onClick passes to login. Trimming is
     * used only for the empty check, and the untrimmed text is what gets sent. A username of only
     * spaces shows the name-empty toast and returns false.
     */
    private boolean validateInput() {
        try {
           loginName = usernameEdit.getText().toString();
           password =   passwordEdit.getText().toString();
          
           if(loginName == null || loginName.trim().length() <= 0) {
               this.inputValid = false;
              
               this.showToastAtCenter(R.string.fentenix_openid_login_name_cant_null);
           } else { 
               if(password == null || password.trim().length() <= 0) {
                   this.inputValid = false;
                  
                   this.showToastAtCenter(R.string.fentenix_openid_login_pwd_cant_null);
               }else {
                   this.inputValid = true;
               }
           }
        } catch(Exception e) {
            inputValid = false;
            e.printStackTrace();
        }
        
        return inputValid;
    }
    
    /**
     * Selects the stored account at position, from the dropdown's rows and its listener in onClick.
     */
    void selectAccount(int position) {
        // The name is read before the list is reordered, because position indexes the list in the
        // order the adapter shows it.
        usernameEdit.setText(users.get(position).getLoginName());
        
        // move the selected user to the front of the list
        User_Schema user = users.remove(position);
        users.add(0, user);
        // This expects the popup to be open, as it is when a row is tapped. After the reset, the
        // next dropdown tap builds a new popup.
        accountPopup.dismiss();
        accountPopup.cancel();
        accountPopup = null;
    }

    /**
     * Passed to UserListAdapter in onClick. The implementation there forwards the position to
     * selectAccount.
     */
    public interface AccountSelectedListener {
        public void onAccountSelected(int accountPosition);
    }
    
    //edit text watcher 
    final class ClearButtonTextWatcher implements TextWatcher {
        /**
         * The field whose clear icon this watcher updates. Each input gets its own watcher.
         */
        private InputView input;
        private LoginActivity activity = LoginActivity.this;
        
        public ClearButtonTextWatcher(InputView view) {
            this.input = view;
        }
        @Override
        public final void afterTextChanged(Editable s) {
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // passwordEdit is assigned after the username watcher is attached, so this guard skips
            // the length check for earlier changes. Both fields are measured whichever one
            // changed.
            if(activity.usernameEdit != null && activity.passwordEdit != null) { 
                String prefix = "";
                
                int min_card_no_length = 4;
                int min_card_psw_length =6;
                int username_length = 0, password_length = 0;
                if(!TextUtils.isEmpty(activity.usernameEdit.getText())) {
                    // Length is counted after trimming and removing inner spaces: "ab cd" counts
                    // 4, which meets the username minimum. The password needs 6.
                    username_length = activity.usernameEdit.getText().toString().trim().replace(" ", prefix).length();
                }
                if(!TextUtils.isEmpty(activity.passwordEdit.getText())) {
                    password_length = activity.passwordEdit.getText().toString().trim().replace(" ", prefix).length();
                }
                Log.d(TAG, "username:" + username_length);
                Log.d(TAG, "password:" + password_length);
                Log.d(TAG, "minCardNoLength:" + min_card_no_length);
                Log.d(TAG, "minCardPswLength:" + min_card_psw_length);
                if(username_length >= min_card_no_length && password_length >= min_card_psw_length ) {
                    // This sets the button directly and does not touch inputValid.
                    activity.loginButton.setEnabled(true);
                }
                else {
                    activity.loginButton.setEnabled(false);
                }
            }
            
            // Only this watcher's own field has its clear icon updated.
            activity.refreshClearImgsButtonState(input);
        }
    }
    
    final class LoginCallback extends com.dorbetor.framework.network.pojos.DialogResultHandler{
        private LoginActivity activity;
        
        private LoginCallback(){
            super();
            activity = LoginActivity.this;
        }

        @Override
        public final void onSuccess(ApiResult response) {
            activity.showToastAtCenter(activity.getString(R.string.ipay_openid_login_succ));
                       
            // The screen is closed before the registered listener is informed.
            activity.finish();
            
            // The token is read and onCancel is called only when a callback was registered under
            // "login".
            if(activity.listener != null){
                Bundle bundle = new Bundle();
                String token=SessionManager.getInstance().getCurrentUser().getTempToken();
                bundle.putString("token", token);

                activity.listener.onCancel();
            }
        }

        @Override
        public final void onFailure(ApiResult response) {
            String msg = response.getErrMsg();
            int errCode = response.getRetCode();
            
            // A message containing the character 4 or 5 is also printed to standard output. Every
            // message is shown as a toast together with the code.
            if(msg != null && msg.contains("4")) {
                System.out.println(msg);
            } else if(msg != null && msg.contains("5")) {
                System.out.println(msg);
            }
            activity.showToastAtCenter(
                    String.format(activity.getString(R.string.ipay_openid_login_fail), msg, errCode + ""));             
        }
    }
    
    /**
     * The icon shows only when the field has text and holds focus. It is re-evaluated on text
     * changes, not on focus changes alone.
     */
    public void refreshClearImgsButtonState(InputView inputView) {
        String text = inputView.getEditTextInput().getText().toString();
        boolean focus = inputView.getEditTextInput().isFocused();
        if(!TextUtils.isEmpty(text) && focus) {
            this.displayClearButton(true, inputView);
        }
        else {
            this.displayClearButton(false, inputView);
        }
    }
    
    public void displayClearButton(boolean show, InputView inputView) {
        if(show) {
            // Visibility is changed only when it differs, and INVISIBLE keeps the icon's layout
            // space.
            if(inputView.getImageViewClear().getVisibility() != View.VISIBLE) {
                inputView.getImageViewClear().setVisibility(View.VISIBLE);
            }
        }
        else if(inputView.getImageViewClear().getVisibility() != View.INVISIBLE) {
            inputView.getImageViewClear().setVisibility(View.INVISIBLE);
        }

    }
}
