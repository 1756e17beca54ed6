/*
 * Builds its whole layout in code: a vertical container holding a horizontal row (icon, weighted
 * EditText, clear icon, dropdown, button) and a one-pixel line below it. setMode switches the row
 * between its three kinds, changing the icon, input type, masking, hint and button visibility
 * together, and the constructor ends in mode 0. Screens reach the child views through the getters
 * to add their own listeners and to show or hide parts. This class wires only the clear icon's
 * tap.
 */
package com.dorbetor.openid.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorbetor.haloplay.R;

/**
 * One input row of the sign-in screens: an icon, the text field, a clear icon, the stored-account
 * dropdown arrow (hidden until shown) and a button for SMS codes, over a bottom line. Mode 0 is an
 * account or phone row, 1 a password row, 2 a code row with its button.
 */
public class InputView extends LinearLayout {

	private final ImageView icon;
	private final EditText edit;
	private final ImageView clear;
	private final ImageView dropdown;
	private final Button button;
	private final View bottomLine;

	public InputView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// dp converts device-independent units to pixels for this screen: at density 2, dp(12) is
		// 24 px.
		int pad = dp(12);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, 0, pad, 0);
		row.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.ipay_dp_48dp));

		icon = new ImageView(context);
		row.addView(icon, new LayoutParams(dp(24), dp(24)));

		edit = new EditText(context);
		edit.setBackgroundColor(0);
		edit.setSingleLine(true);
		edit.setTextColor(getResources().getColor(R.color.ipay_color_333333));
		// Width 0 with weight 1 makes the field take all the width the fixed-size icons and the
		// button leave.
		row.addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		clear = new ImageView(context);
		clear.setImageResource(R.drawable.ipay_input_clear);
		clear.setContentDescription(context.getString(R.string.ipay_openid_clear));
		// INVISIBLE rather than GONE keeps the icon's 20dp of space, so the field does not change
		// width when it appears; nothing in this class shows it.
		clear.setVisibility(INVISIBLE);
		clear.setOnClickListener(new ClearClickListener(edit));
		row.addView(clear, new LayoutParams(dp(20), dp(20)));

		dropdown = new ImageView(context);
		dropdown.setImageResource(R.drawable.ipay_down);
		dropdown.setContentDescription(context.getString(R.string.ipay_openid_dropdown));
		// GONE takes no space until a screen shows it through getImageViewDropdown.
		dropdown.setVisibility(GONE);
		LayoutParams dropParams = new LayoutParams(dp(24), dp(24));
		dropParams.leftMargin = dp(8);
		row.addView(dropdown, dropParams);

		button = new Button(context);
		// generateViewId gives the button an id unique at run time; this View method needs API
		// level 17 or later.
		button.setId(View.generateViewId());
		button.setBackgroundResource(R.drawable.ipay_openid_btn);
		button.setTextColor(getResources().getColor(R.color.ipay_color_ffffff));
		button.setText(R.string.fentenix_openid_regist_click_get);
		button.setVisibility(GONE);
		row.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(36)));

		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bottomLine = new View(context);
		bottomLine.setBackgroundColor(getResources().getColor(R.color.ipay_color_a4a4a4));
		// Height 1 is one raw pixel, not 1dp, so the line stays a hairline on every density.
		addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		// Starting in mode 0 sets the icon, input type and hint, which the code above leaves
		// unset.
		setMode(0);
	}

	public void setMode(int mode) {
		icon.setImageResource(mode == 1 ? R.drawable.ipay_input_lock : R.drawable.ipay_input_user);
		if (mode == 1) {
			// Mode 1 sets both the password input type and the masking transformation. The other
			// modes set the transformation back to null, so text shows again after leaving mode 1.
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			// Mode 2 gives a number keyboard and every other mode plain text. Only mode 0 gets the
			// account hint: a value such as 3 shows the code hint without the button.
			edit.setInputType(mode == 2 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
			edit.setTransformationMethod(null);
		}
		edit.setHint(mode == 0 ? R.string.ipay_openid_input_account
				: mode == 1 ? R.string.ipay_openid_input_pwd : R.string.ipay_openid_input_code);
		button.setVisibility(mode == 2 ? VISIBLE : GONE);
	}

	/**
	 * setInputMode and setContentType only forward to setMode.
	 */
	public void setInputMode(int mode) {
		setMode(mode);
	}

	public void setContentType(int mode) {
		setMode(mode);
	}

	public EditText getEditTextInput() {
		return edit;
	}

	public ImageView getImageViewClear() {
		return clear;
	}

	public ImageView getImageViewDropdown() {
		return dropdown;
	}

	public ImageView getImageViewIcon() {
		return icon;
	}

	public Button getButton() {
		return button;
	}

	/** Digits only. */
	public KeyListener getNumberKeyListener() {
		// Only a listener is returned; it takes effect once the caller sets it on the field, for
		// example through getEditTextInput().setKeyListener.
		return DigitsKeyListener.getInstance("0123456789");
	}

	public void setMaxLength(int length) {
		// Replaces every filter on the field with this single length limit.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void setHint(int resId) {
		edit.setHint(resId);
	}

	public void setInputType(int type) {
		// Overrides the type setMode chose until setMode runs again; in mode 1 the masking
		// transformation stays.
		edit.setInputType(type);
	}

	public void addTextWatcher(TextWatcher watcher) {
		edit.addTextChangedListener(watcher);
	}

	public void setBottomLineColor(int color) {
		bottomLine.setBackgroundColor(color);
	}

	private int dp(int value) {
		// The int cast truncates toward zero, so dp(1) at density 0.75 gives 0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** Empties the row's field. */
	static final class ClearClickListener implements View.OnClickListener {
		private final EditText edit;

		ClearClickListener(EditText edit) {
			this.edit = edit;
		}

		@Override
		public void onClick(View v) {
			// Only the text is cleared; the clear icon's visibility stays as it was.
			edit.setText("");
		}
	}
}
