/*
 * Keeps PersonDataActivity's email field at no more than 50 characters and moves the cursor to the
 * end after every edit.
 */
package com.dorbetor.openid.activities;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

final class MaxLengthTextWatcher implements TextWatcher {

    private PersonDataActivity activity;
    MaxLengthTextWatcher(PersonDataActivity activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {//before text changed
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {//while text changing
        // Drops only the last character, but setText calls this watcher again, so pasting text
        // that reaches 53 characters is trimmed one character per pass until 50 remain.
        if (activity.emailInput.getText().length() > 50) {
            activity.pendingText = activity.emailInput.getText().toString().substring(0, activity.emailInput.length() - 1);
            activity.emailInput.setText(activity.pendingText.toString());
        }

        CharSequence text = activity.emailInput.getText();
        // setText leaves the cursor at the start, so the selection is put back at the end whenever
        // the field has text.
        if (text.length() > 0) {
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {//after text changed
    }

};
