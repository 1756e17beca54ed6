/*
 * Collects feedback text and sends it as a user reply in the Umeng feedback SDK's default
 * conversation. Each edit updates a character count and enables submit only when the text is not
 * blank. Submit shows a loading dialog, appends a fixed suffix holding the app's version name,
 * adds the reply and syncs. ConversationSubmitCallback then clears the field and, through
 * ConversationDismissTask, closes the dialog and finishes the activity.
 */
package com.dorbetor.account.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbetor.devkits.device.DeviceInfo;
import com.dorbetor.devkits.dialog.LoadingDialog;
import com.dorbetor.framework.ui.activities.IPayBaseActivity;
import com.dorbetor.framework.ui.views.TitleBarHolder;
import com.dorbetor.haloplay.R;

/* 
 * Feedback Screen
 */
public class ConversationActivity extends IPayBaseActivity implements TextWatcher, View.OnClickListener {

    // feedback entry component
    private com.umeng.fb.FeedbackAgent feedbackAgent;

    // feedback session management component
    private com.umeng.fb.Conversation conversation;

    // feedback total word limit
    private TextView limitText;

    // feedback content entry
    EditText contentEdit;

    // feedback submit button
    private Button submitButton;

    private TitleBarHolder titleBarController;

    /**
     * Length of the box's text, whitespace included, shown through limitText.
     */
    private int wordCount = 0;

    /**
     * True only while the text has a non-whitespace character; it starts false, so submit begins
     * disabled.
     */
    private boolean submitEnabled = false;

    /**
     * Package-visible so ConversationDismissTask can dismiss it and set it back to null; stays
     * null until the first submit.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipay_converation_activity);
        initUI();
        initData();
        refreshUI();
    }

    @Override
    protected void initUI() {
        limitText = (TextView) findViewById(R.id.ipay_converation_content_limit);
        contentEdit = (EditText) findViewById(R.id.ipay_converation_content_edit);
        submitButton = (Button) findViewById(R.id.btn_submit);
        contentEdit.addTextChangedListener(this);
        submitButton.setOnClickListener(this);

        View view = findViewById(R.id.fentenix_ui_title_bar);
        titleBarController = new TitleBarHolder(view);
        // Back clicks come to this class's onClick, which matches them by the
        // title_bar_layout_back id.
        titleBarController.setBackClickListener(this);
        titleBarController.setTitle(R.string.ipay_setting_converation_title_label);
    }

    @Override
    protected void initData() {
        feedbackAgent = new com.umeng.fb.FeedbackAgent(this);
        conversation = feedbackAgent.getDefaultConversation();
    }

    @Override
    protected void refreshUI() {
        limitText.setText(String.format(getString(R.string.ipay_account_converation_limit),wordCount));
        // Runs on every text change too, since afterTextChanged calls refreshUI.
        contentEdit.requestFocus();
        submitButton.setEnabled(submitEnabled);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example "  a " gives a count of 4 and enables submit, since trimming leaves "a".
        wordCount = editable.length();
        submitEnabled = !TextUtils.isEmpty(editable.toString().trim());
        refreshUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_bar_layout_back:
                finish();
                break;

            case R.id.btn_submit:
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                closedSoftKeyBoard();
                String contentEditString = contentEdit.getEditableText().toString();
                // Checks the untrimmed text; blank text never reaches here through the button,
                // which stays disabled for it.
                if (TextUtils.isEmpty(contentEditString)) {
                    showToastAtCenter(R.string.ipay_account_converation_hint);
                } else {
                    String feedbackString = contentEditString + " \u6765\u81ea\u4e8e\u5ba2\u6237\u7aef "
                            + DeviceInfo.getVersionName(getApplicationContext()) + " \u7248\u672c";
                    conversation.addUserReply(feedbackString);
                    // sync returns its result through ConversationSubmitCallback, which holds this
                    // activity.
                    conversation.sync(new ConversationSubmitCallback(this));
                }
                break;
        }
    }
}
