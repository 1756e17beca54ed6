/*
 * Keeps an EditText's text grouped as four characters, a space, four more, reformatting after each
 * edit through an attached TextWatcher. The slots array mirrors the text one character per entry,
 * so a keystroke at the end is patched in place while other edits rebuild everything through
 * formatText. inputState marks a change being handled, so the whole-text change reported by the
 * watcher's own setText is skipped; afterTextChanged resets it.
 */
package com.fentenix.device;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the text of an EditText into groups of four characters separated by spaces.
 */
public class CardNumberFormatter {
	/**
	 * 0 when idle; onTextChanged sets 4 for deletions, 1 for a keystroke at the end, 2 for one
	 * character inserted elsewhere and 3 for multi-character input.
	 */
	private int inputState = 0;
	/**
	 * Set by deletions; cleared when the text empties, or when the next keystroke at the end makes
	 * the length a multiple of five, which then forces a full reformat.
	 */
	private boolean reformatPending = false;
	private boolean trailingSpaceRemoved = false;
	/**
	 * One character or separator per entry, null after the last; 51 digits plus 12 separators use
	 * 63 of the 64 entries.
	 */
	private String[] slots = new String[64];

	public CardNumberFormatter(EditText editText) {
		CardNumberFormatter.class.getSimpleName();
		editText.addTextChangedListener(new FormatWatcher(editText));
	}

	/**
	 * Returns the field's text with every space removed.
	 */
	public static String getDigits(EditText editText) {
		return editText.getText().toString().replaceAll(" ", "");
	}

	/**
	 * Concatenates slots up to the first null; trailingSpaceRemoved records whether a final
	 * separator was cut.
	 */
	private String buildText(boolean dropTrailingSpace) {
		StringBuffer text = new StringBuffer();
		for (int i = 0;; i++) {
			if (i >= this.slots.length)
				break;
			if (this.slots[i] == null) {
				// drop a trailing separator if requested
				if (dropTrailingSpace && this.slots[(i - 1)].equals(" ")) {
					this.trailingSpaceRemoved = true;
					// Each slot holds one character, so slot index i - 1 is also the text index of
					// the separator.
					text.deleteCharAt(i - 1);
				} else {
					this.trailingSpaceRemoved = false;
				}
				break;
			}
			text.append(this.slots[i]);
		}
		return text.toString();
	}

	/**
	 * Rebuilds slots from scratch: spaces are stripped, then a separator follows every fourth
	 * character, so "12345" becomes "1234 5" and "1234" becomes "1234 " before buildText joins
	 * them.
	 */
	private String formatText(String text, boolean dropTrailingSpace) {
		clearSlots();
		String digits = text.replaceAll(" ", "");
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
		return buildText(dropTrailingSpace);
	}

	private void clearSlots() {
		for (int i = 0;; i++) {
			if (i >= this.slots.length)
				return;
			this.slots[i] = null;
		}
	}

	/**
	 * Negative positions fall back to 0; a position past the text end throws inside setSelection
	 * and is only printed.
	 */
	private static void setCursor(EditText editText, int position) {
		try {
			if (position < 0)
				editText.setSelection(0);
			else {
				editText.setSelection(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final class FormatWatcher implements TextWatcher {
		private EditText editText;

		public FormatWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public final void afterTextChanged(Editable s) {
			CardNumberFormatter.this.inputState = 0;
		}

		@Override
		public final void beforeTextChanged(CharSequence s,
				int start, int count, int after) {

		}

		@Override
		public final void onTextChanged(CharSequence s,
				int start, int before, int count) {
			String str = s.toString();
			if (count == 0) {
				CardNumberFormatter.this.reformatPending = true;
				if (count == 0 && str.length() == 0) {
					CardNumberFormatter.this.clearSlots();
					CardNumberFormatter.setCursor(this.editText, 0);
					CardNumberFormatter.this.reformatPending = false;
					return;
				}
				if (count == 0) {
					CardNumberFormatter.this.inputState = 4;
					String formatted = CardNumberFormatter.this.formatText(str,
							true);

					// Backspace over a separator: "1234 " becomes "1234", formatText drops the
					// rebuilt trailing space, and 4 + 1 is a multiple of five, so "123" is shown
					// and the digit before the separator goes too.
					if ((CardNumberFormatter.this.trailingSpaceRemoved)
							&& (0 == (1 + str.length()) % 5)) {
						this.editText.setText(formatted.subSequence(0,
								-1 + formatted.length()));
						CardNumberFormatter.setCursor(this.editText,
								-1 + formatted.length());
					} else {
						if ((0 == (1 + formatted.length()) % 5)
								&& (start > formatted.length())) {
							this.editText.setText(formatted);
							CardNumberFormatter.setCursor(this.editText,
									formatted.length());
						} else {
							this.editText.setText(formatted);
							CardNumberFormatter.setCursor(this.editText,
									start);
						}
					}
				}
				return;

			}
			int sinceFirstSeparator;
			String regrouped;
			if (s.length() == 1 + start) {
				CardNumberFormatter.this.inputState = 1;
				if ((CardNumberFormatter.this.reformatPending)
						&& (0 == str.length() % 5)) {
					CardNumberFormatter.this.reformatPending = false;
					String formatted = CardNumberFormatter.this.formatText(str,
							false);
					this.editText.setText(formatted);
					CardNumberFormatter.setCursor(this.editText,
							formatted.length());
					return;
				} else if (0 == (1 + str.length()) % 5) {
					// Fourth character of a group typed at the end: "123" plus "4" stores "4" and
					// a separator, showing "1234 ".
					CardNumberFormatter.this.slots[start] = ("" + str
							.charAt(start));
					CardNumberFormatter.this.slots[start + 1] = " ";

					String formatted = CardNumberFormatter.this
							.buildText(false);
					this.editText.setText(formatted);
					CardNumberFormatter.setCursor(this.editText,
							formatted.length());
				} else {
					CardNumberFormatter.this.slots[start] = ("" + str
							.charAt(start));
				}
			} else {
				if (count == 1) {
					CardNumberFormatter.this.inputState = 2;
					this.editText.setText(CardNumberFormatter.this
							.formatText(str, false));
					// Jumps the separator: inserting "9" at start 4 of "1234 5678" yields "1234
					// 9567 8", and 4 - 4 is 0, so the cursor goes to 6.
					sinceFirstSeparator = start - 4;

					if (0 == sinceFirstSeparator % 5)
						CardNumberFormatter.setCursor(this.editText,
								start + 2);
					else
						CardNumberFormatter.setCursor(this.editText,
								start + 1);
				} else {
					if ((start == 0) && (count > 1)) {
						// Zero means the change came from the user, such as a paste; nonzero means
						// it is this watcher's own setText, already formatted.
						if (0 == CardNumberFormatter.this.inputState) {
							CardNumberFormatter.this.inputState = 3;
							regrouped = CardNumberFormatter.this.formatText(str,
									false);
							this.editText.setText(regrouped);
							CardNumberFormatter.setCursor(this.editText,
									regrouped.length());
							return;
						}
						return;
					} else if (count > 1) {
						String formatted;
						CardNumberFormatter.this.inputState = 3;
						formatted = CardNumberFormatter.this.formatText(str, false);
						this.editText.setText(formatted);
						CardNumberFormatter.setCursor(this.editText,
								formatted.length());
						return;
					}
				}
			}
		}
	}
}
