package com.fentenix.device;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the text of an EditText into groups of four characters separated by spaces.
 */
public class CardNumberFormatter {
	/**
	 * Set before every setText so the nested onTextChanged that setText causes can tell it apart
	 * from user input; afterTextChanged puts it back to 0.
	 */
	private int inputState = 0;
	private boolean reformatPending = false;
	private boolean trailingSpaceRemoved = false;
	/**
	 * Each entry holds one character, either a digit or a single-space separator; the first null
	 * entry marks the end of the text.
	 */
	private String[] slots = new String[64];

	public CardNumberFormatter(EditText editText) {
		CardNumberFormatter.class.getSimpleName();
		editText.addTextChangedListener(new FormatWatcher(editText));
	}

	/**
	 * Removes only spaces; any other non-digit characters stay in the result.
	 */
	public static String getDigits(EditText paramEditText) {
		return paramEditText.getText().toString().replaceAll(" ", "");
	}

	/**
	 * Joins the slots up to the first null; with the flag set, a final separator is dropped and
	 * trailingSpaceRemoved records whether that happened.
	 */
	private String buildText(boolean paramBoolean) {
		StringBuffer localStringBuffer = new StringBuffer();
		for (int i = 0;; i++) {
			if (i >= this.slots.length)
				break;
			if (this.slots[i] == null) {
				// drop a trailing separator if requested
				if (paramBoolean && this.slots[(i - 1)].equals(" ")) {
					this.trailingSpaceRemoved = true;
					// Every slot is one character, so slot index i - 1 is also the buffer index of
					// the last character.
					localStringBuffer.deleteCharAt(i - 1);
				} else {
					this.trailingSpaceRemoved = false;
				}
				break;
			}
			localStringBuffer.append(this.slots[i]);
		}
		return localStringBuffer.toString();
	}

	/**
	 * Regroups from scratch, e.g. "12345678" fills the slots as "1234 5678 ", and buildText(true)
	 * returns "1234 5678".
	 */
	private String formatText(String paramString, boolean paramBoolean) {
		clearSlots();
		String digits = paramString.replaceAll(" ", "");
		int k = 0;
		int j = 0;
		for (int i = 0; i < digits.length(); i++) {
			this.slots[j++] = ("" + digits.charAt(i));
			k++;
			if (k % 4 == 0) {
				this.slots[j++] = " ";
				k = 0;
			}
		}
		return buildText(paramBoolean);
	}

	private void clearSlots() {
		for (int i = 0;; i++) {
			if (i >= this.slots.length)
				return;
			this.slots[i] = null;
		}
	}

	/**
	 * A negative position becomes 0; if setSelection throws (for example, past the end of the
	 * text), the exception is printed and the cursor stays where it was.
	 */
	private static void setCursor(EditText paramEditText, int paramInt) {
		try {
			if (paramInt < 0)
				paramEditText.setSelection(0);
			else {
				paramEditText.setSelection(paramInt);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	final class FormatWatcher implements TextWatcher {
		private EditText editText;

		public FormatWatcher(EditText paramEditText) {
			this.editText = paramEditText;
		}

		@Override
		public final void afterTextChanged(Editable paramEditable) {
			CardNumberFormatter.this.inputState = 0;
		}

		@Override
		public final void beforeTextChanged(CharSequence paramCharSequence,
				int paramInt1, int paramInt2, int paramInt3) {

		}

		@Override
		public final void onTextChanged(CharSequence paramCharSequence,
				int paramInt1, int paramInt2, int paramInt3) {
			String str = paramCharSequence.toString();
			// A count of 0 means characters were deleted.
			if (paramInt3 == 0) {
				CardNumberFormatter.this.reformatPending = true;
				if (paramInt3 == 0 && str.length() == 0) {
					CardNumberFormatter.this.clearSlots();
					CardNumberFormatter.setCursor(this.editText, 0);
					CardNumberFormatter.this.reformatPending = false;
					return;
				}
				if (paramInt3 == 0) {
					CardNumberFormatter.this.inputState = 4;
					String s2 = CardNumberFormatter.this.formatText(str,
							true);

					// Backspace over a trailing separator: "1234 5678 " becomes "1234 5678" (9
					// chars), which regroups to "1234 5678", and its last digit is cut as well,
					// giving "1234 567".
					if ((CardNumberFormatter.this.trailingSpaceRemoved)
							&& (0 == (1 + str.length()) % 5)) {
						this.editText.setText(s2.subSequence(0,
								-1 + s2.length()));
						CardNumberFormatter.setCursor(this.editText,
								-1 + s2.length());
					} else {
						// The start position lies past the regrouped text, so the cursor goes to
						// the end instead.
						if ((0 == (1 + s2.length()) % 5)
								&& (paramInt1 > s2.length())) {
							this.editText.setText(s2);
							CardNumberFormatter.setCursor(this.editText,
									s2.length());
						} else {
							this.editText.setText(s2);
							CardNumberFormatter.setCursor(this.editText,
									paramInt1);
						}
					}
				}
				return;

			}
			int i2;
			String s1;
			// One character was typed at the end of the text.
			if (paramCharSequence.length() == 1 + paramInt1) {
				CardNumberFormatter.this.inputState = 1;
				if ((CardNumberFormatter.this.reformatPending)
						&& (0 == str.length() % 5)) {
					CardNumberFormatter.this.reformatPending = false;
					String s3 = CardNumberFormatter.this.formatText(str,
							false);
					this.editText.setText(s3);
					CardNumberFormatter.setCursor(this.editText,
							s3.length());
					return;
				} else if (0 == (1 + str.length()) % 5) {
					// The slots already mirror the current text, so only the new character's slot
					// is written.
					CardNumberFormatter.this.slots[paramInt1] = ("" + str
							.charAt(paramInt1));
					CardNumberFormatter.this.slots[paramInt1 + 1] = " ";

					String s2 = CardNumberFormatter.this
							.buildText(false);
					this.editText.setText(s2);
					CardNumberFormatter.setCursor(this.editText,
							s2.length());
				} else {
					CardNumberFormatter.this.slots[paramInt1] = ("" + str
							.charAt(paramInt1));
				}
			} else {
				if (paramInt3 == 1) {
					CardNumberFormatter.this.inputState = 2;
					this.editText.setText(CardNumberFormatter.this
							.formatText(str, false));
					i2 = paramInt1 - 4;

					// Start positions 4, 9, 14 are where a separator sits, so the cursor also
					// skips that separator, e.g. inserting at 4 in "1234 5678" puts it at 6.
					if (0 == i2 % 5)
						CardNumberFormatter.setCursor(this.editText,
								paramInt1 + 2);
					else
						CardNumberFormatter.setCursor(this.editText,
								paramInt1 + 1);
				} else {
					if ((paramInt1 == 0) && (paramInt3 > 1)) {
						// A setText from this watcher re-enters here with start 0 while inputState
						// is still non-zero, and is ignored instead of being formatted again.
						if (0 == CardNumberFormatter.this.inputState) {
							CardNumberFormatter.this.inputState = 3;
							s1 = CardNumberFormatter.this.formatText(str,
									false);
							this.editText.setText(s1);
							CardNumberFormatter.setCursor(this.editText,
									s1.length());
							return;
						}
						return;
					} else if (paramInt3 > 1) {
						String s2;
						CardNumberFormatter.this.inputState = 3;
						s2 = CardNumberFormatter.this.formatText(str, false);
						this.editText.setText(s2);
						CardNumberFormatter.setCursor(this.editText,
								s2.length());
						return;
					}
				}
			}
		}
	}
}
