/*
 * Profile screen that shows the session user's login name and lets the user edit email, gender and
 * birthday, then saves them through AccountClient. Fields are filled from SessionManager's user;
 * gender is picked in a separate activity started for result, and birthday in a date picker. On
 * save, each field's shown text is compared with the stored value to set three change flags, the
 * email is checked by pattern, and labels are turned into codes before sending. A result callback
 * forwards success and failure to a listener that writes the values back into the session user and
 * finishes. Analytics events record save clicks and time on screen.
 */
package com.dorbetor.openid.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.views.TitleBarHolder;
import com.dorbetor.haloplay.R;
import com.dorbetor.openid.AccountClient;
import com.dorbetor.openid.listener.InputCallback;
import com.dorbetor.wallet.activities.GenderRadioButtonActivity;

import java.util.Map;
import java.util.regex.Pattern;

public class PersonDataActivity extends IPayBaseActivity implements View.OnClickListener {
    EditText emailInput;
    Button birthdayButton;
    private TextView userNameView;
    private Button genderButton, saveButton;
    String pendingText;
    /**
     * selectedSex holds a display label taken from the gender screen or derived from the stored
     * code; pendingSexLabel holds the label shown before the gender screen opened, restored if
     * that screen returns another result code.
     */
    private String selectedSex, pendingSexLabel;
    private User_Schema userSchema;
    private TitleBarHolder titleBarHelper;
    private RelativeLayout titleBarLayout;


    private boolean emailChanged = false;
    private boolean birthdayChanged = false;
    private boolean genderChanged = false;

    /**
     * Choice code passed to the gender screen: 2 for the female label, 1 otherwise, including the
     * not-set label.
     */
    private int sexCodeValue = 1;

    /**
     * Set in onResume and read in onPause to report time on screen in milliseconds.
     */
    private long resumeTimeMillis;
    private Map<String, String> requestParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        //获取控件
        initUI();
        initData();

        refreshUI();

        // These listeners are attached after initUI has created titleBarHelper.
        titleBarHelper.setLeftClickListener(new CloseClickListener(this));
        titleBarHelper.setBackClickListener(new BackClickListener(this));
    }

    @Override
    protected void initUI() {
        userNameView = (TextView) findViewById(R.id.ipay_wallet_user);
        emailInput = (EditText) findViewById(R.id.ipay_wallet_personedit_email);
        birthdayButton = (Button) findViewById(R.id.ipay_wallet_btnbirthday);
        genderButton = (Button) findViewById(R.id.ipay_wallet_btnsex);
        saveButton = (Button) findViewById(R.id.ipay_wallet_btnSave);
        birthdayButton.setOnClickListener(this);
        genderButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        titleBarLayout = (RelativeLayout) findViewById(R.id.person_ra_title_bar);
        titleBarHelper = new TitleBarHolder(titleBarLayout);
        titleBarHelper.setTitle(getString(R.string.ipay_wallet_personData));

        emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.addTextChangedListener(new MaxLengthTextWatcher(this));
    }

    @Override
    protected void initData() {
        //获取用户信息
        userSchema = SessionManager.getInstance().getUser();
        // With no session user, the views keep their layout defaults.
        if (userSchema != null) {
            //设置用户名称
            userNameView.setText(userSchema.getLoginName());
            emailInput.setText(userSchema.getEmail());
            // Stored gender is a code: empty or N shows not-set, M shows male, and any other value
            // shows female.
            if (TextUtils.isEmpty(userSchema.getGender()) || userSchema.getGender().equals("N")) {
                genderButton.setText(getString(R.string.ipay_wallet_noset));
            } else if (userSchema.getGender().equals("M")) {
                genderButton.setText(getString(R.string.ipay_wallet_man));
            } else {
                genderButton.setText(getString(R.string.ipay_wallet_femail));
            }
            // An empty or placeholder stored birthday shows the not-set label; the button text
            // later doubles as the value sent on save.
            if (TextUtils.isEmpty(userSchema.getBirthday()) || userSchema.getBirthday().equals("0000:00:00") || userSchema.getBirthday().equals("")) {
                birthdayButton.setText(getString(R.string.ipay_wallet_noset));
            } else {
                birthdayButton.setText(userSchema.getBirthday());
            }
        }
    }

    @Override
    protected void refreshUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker opens at a fixed initial date, with the month argument zero-based as the
            // DatePickerDialog API defines; the chosen date is handled by DateSetListener.
            case R.id.ipay_wallet_btnbirthday:
                //生日点击修改
                DatePickerDialog dateDialog = new DatePickerDialog(this,
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new DateSetListener(this), 1990, 5, 5);
                dateDialog.setTitle(getString(R.string.ipay_wallet_birthday));
                dateDialog.show();
                break;
            // The choice sent to the gender screen comes from the button's current label, which is
            // also kept in pendingSexLabel so it can be restored when the screen returns without
            // result code 1 or 2.
            case R.id.ipay_wallet_btnsex:
                //性别点击修改
                if (genderButton.getText().toString().equals(getString(R.string.ipay_wallet_man))) {
                    pendingSexLabel = getString(R.string.ipay_wallet_man);
                    sexCodeValue = 1;
                } else if (genderButton.getText().toString().equals(getString(R.string.ipay_wallet_femail))) {
                    pendingSexLabel = getString(R.string.ipay_wallet_femail);
                    sexCodeValue = 2;
                } else {
                    pendingSexLabel = getString(R.string.ipay_wallet_noset);
                    sexCodeValue = 1;
                }
                //跳转到性别界面
                Intent intent = new Intent(this, GenderRadioButtonActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putInt("choice", sexCodeValue);
                intent.putExtras(mbundle);
                // Request code 1 is not checked on return; onActivityResult only looks at the
                // result code.
                startActivityForResult(intent, 1);
                break;
            // For email, an empty field with a null or empty stored email is unchanged, a
            // non-empty field equal to a non-null stored email is unchanged, and every other
            // combination counts as changed.
            case R.id.ipay_wallet_btnSave:
                //保存信息，统计保存点击次数
                com.umeng.analytics.MobclickAgent.onEvent(this, "Userdata_OK");
                // 与原来的信息进行比较，是否有修改
                if ((!emailInput.getText().toString().equals("")) && (userSchema.getEmail() != null)) {
                    if (emailInput.getText().toString().equals(userSchema.getEmail().toString())) {
                        emailChanged = false;
                    } else {
                        emailChanged = true;
                    }
                } else if (emailInput.getText().toString().equals("") && ((userSchema.getEmail() == null) || (userSchema.getEmail().equals("")))) {
                    emailChanged = false;
                } else {
                    emailChanged = true;
                }
                // Birthday uses the same pattern with the not-set label as the empty form; e.g.
                // not-set with a stored empty string is unchanged, while not-set with a stored
                // non-empty birthday is changed.
                if ((!birthdayButton.getText().equals(getString(R.string.ipay_wallet_noset))) && (userSchema.getBirthday() != null)) {
                    if (birthdayButton.getText().toString().equals(userSchema.getBirthday().toString())) {
                        birthdayChanged = false;
                    } else {
                        birthdayChanged = true;
                    }
                } else if ((birthdayButton.getText().equals(getString(R.string.ipay_wallet_noset))) && ((userSchema.getBirthday() == null) || (userSchema.getBirthday().equals("")))) {
                    birthdayChanged = false;
                } else {
                    birthdayChanged = true;
                }

                // The stored code M, F or N is mapped to its label before comparing; a code
                // outside those three leaves selectedSex with whatever it last held, from this
                // mapping or from the gender screen.
                if ((!genderButton.getText().equals(getString(R.string.ipay_wallet_noset))) && (userSchema.getGender() != null)) {
                    String value = genderButton.getText().toString();
                    String sexstr = userSchema.getGender();
                    if (sexstr.equals("M")) {
                        selectedSex = getString(R.string.ipay_wallet_man);
                    }
                    if (sexstr.equals("F")) {
                        selectedSex = getString(R.string.ipay_wallet_femail);
                    }
                    if (sexstr.equals("N")) {
                        selectedSex = getString(R.string.ipay_wallet_noset);
                    }
                    if (value.equals(selectedSex)) {
                        genderChanged = false;
                    } else {
                        genderChanged = true;
                    }
                } else if ((genderButton.getText().equals(getString(R.string.ipay_wallet_noset))) && ((userSchema.getGender() == null) || (userSchema.getGender().equals("N")))) {
                    genderChanged = false;
                } else {
                    genderChanged = true;
                }
                //校验邮箱
                Pattern emailPattern = Pattern
                        .compile("\\w+@(\\w+.)+[a-z]{2,3}");
                // Saving goes ahead when the email matches the pattern or is unchanged, so an
                // unchanged stored email is resent whether or not it matches.
                if (emailPattern.matcher(emailInput.getText().toString())
                        .matches() || !emailChanged) {
                    //获取用户输入信息
                    String email = emailInput.getText().toString();
                    String birthday = birthdayButton.getText().toString();
                    if (birthdayButton.getText().equals(
                            getString(R.string.ipay_wallet_noset))) {
                        // A not-set birthday is sent as a fixed default string while the button
                        // keeps its not-set label, so the write-back after success stores an empty
                        // birthday.
                        birthday = "1990-06-05";
                        birthdayButton.setText(getString(R.string.ipay_wallet_noset));
                    }
                    String gender = genderButton.getText().toString();
                    //保存性别信息
                    if (genderButton.getText().equals(getString(R.string.ipay_wallet_man))) {
                        // Labels become the codes M, F or N; the setText calls write back the same
                        // label.
                        gender = "M";
                        genderButton.setText(getString(R.string.ipay_wallet_man));
                    } else if (genderButton.getText().equals(getString(R.string.ipay_wallet_femail))) {
                        gender = "F";
                        genderButton.setText(getString(R.string.ipay_wallet_femail));
                    } else {
                        gender = "N";
                        genderButton.setText(getString(R.string.ipay_wallet_noset));
                    }
                    //保存用户信息
                    AccountClient.updateUserInfo(this, email, gender, birthday,
                            new PersonDataResultCallback(new PersonDataSaveListener()));
                } else {
                    //提示用户输入格式问题
                    if (emailInput.getText().toString().equals("")) {
                        //获取用户输入的邮箱信息
                        String email = emailInput.getText().toString();
                        //年龄信息
                        String birthday = birthdayButton.getText().toString();
                        // This branch is reached when the email changed and fails the pattern; if
                        // the field is empty, the update is still sent with an empty email and the
                        // same birthday and gender conversions as above.
                        if (birthdayButton.getText().equals(
                                getString(R.string.ipay_wallet_noset))) {
                            birthday = "1990-06-05";
                            birthdayButton.setText(getString(R.string.ipay_wallet_noset));
                        }
                        String gender = genderButton.getText().toString();
                        if (genderButton.getText().equals(getString(R.string.ipay_wallet_man))) {
                            gender = "M";
                            genderButton.setText(getString(R.string.ipay_wallet_man));
                        } else if (genderButton.getText().equals(getString(R.string.ipay_wallet_femail))) {
                            gender = "F";
                            genderButton.setText(getString(R.string.ipay_wallet_femail));
                        } else {
                            gender = "N";
                            genderButton.setText(getString(R.string.ipay_wallet_noset));
                        }
                        //保存用户信息到服务器
                        AccountClient.updateUserInfo(this, email, gender, birthday,
                                new PersonDataResultCallback(new PersonDataSaveListener()));
                    }
                    // In this branch the field is then cleared and the format toast shown, even
                    // after an empty-email update was sent.
                    emailInput.setText("");
                    Toast.makeText(this,
                            getString(R.string.ipay_wallet_right_email),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 carry the chosen label in the "sex" extra; any other code restores
        // the label captured before launch.
        if (resultCode == 1 || resultCode == 2) {
            selectedSex = data.getStringExtra("sex");
            genderButton.setText(selectedSex);
        } else {
            genderButton.setText(pendingSexLabel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This start time is used in onPause to measure how long the screen stayed in front.
        resumeTimeMillis = System.currentTimeMillis();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Milliseconds since onResume, narrowed to int, are reported as the event value.
        com.umeng.analytics.MobclickAgent.onEventValue(this, "Userdata_time", null, (int) (System.currentTimeMillis() - resumeTimeMillis));
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * A successful response is forwarded to listener.onCancel and a failure to listener.onConfirm
     * with the server message.
     */
    final class PersonDataResultCallback extends DialogResultHandler {
        private InputCallback listener;

        public PersonDataResultCallback(InputCallback listener) {
            super();
            this.listener = listener;
        }

        @Override
        public final void onSuccess(ApiResult result) {
            listener.onCancel();
        }

        @Override
        public final void onFailure(ApiResult result) {
            listener.onConfirm(result.getErrMsg());
        }
    }

    final class PersonDataSaveListener implements InputCallback {
        @Override
        public final void onCancel() {
            // Writes the saved values back into the session user from the views, turning the
            // not-set birthday label into an empty string and gender labels into codes, then
            // stores the user in SessionManager.
            userSchema.setEmail(emailInput.getText().toString());
            if (birthdayButton.getText().equals(
                    getString(R.string.ipay_wallet_noset))) {
                userSchema.setBirthday("");
            } else {
                userSchema.setBirthday(birthdayButton.getText().toString());
            }
            if (genderButton.getText().equals(
                    getString(R.string.ipay_wallet_man))) {
                userSchema.setGender("M");
            }
            if (genderButton.getText().equals(
                    getString(R.string.ipay_wallet_femail))) {
                userSchema.setGender("F");
            }
            if (genderButton.getText().equals(
                    getString(R.string.ipay_wallet_noset))) {
                userSchema.setGender("N");
            }
            SessionManager.getInstance().setUser(userSchema);

            // The success toast appears only when at least one field changed; the screen closes
            // either way.
            if (emailChanged || birthdayChanged || genderChanged) {
                showToastAtCenter(getString(R.string.ipay_wallet_successchange));
            }
            finish();
        }

        @Override
        public final void onConfirm(String errorMsg) {
            // On failure the server message is shown and the screen stays open for another
            // attempt.
            showToastAtCenter(errorMsg);
        }
    }
}
