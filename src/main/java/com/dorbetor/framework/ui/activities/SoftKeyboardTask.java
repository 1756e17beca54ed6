/*
 * Timer task that asks the input method manager to show the soft keyboard for one EditText. The
 * activity argument is accepted but not stored.
 */
package com.dorbetor.framework.ui.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class SoftKeyboardTask extends TimerTask {
	private EditText editText;

	SoftKeyboardTask(IPayBaseActivity baseActivity, EditText editText) {
		this.editText = editText;
	}

	@Override
	public final void run() {
		InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, 0);
	}
}
