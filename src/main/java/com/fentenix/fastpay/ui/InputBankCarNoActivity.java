/*
 * Reads its page from the cardno extra. The CardNo row gets a numeric keyboard with a
 * CardNumberFormatter attached. When the page is sent, that row's value comes from
 * CardNumberFormatter.getDigits instead of the trimmed text, and other rows use the default.
 */
package com.fentenix.fastpay.ui;

import android.text.InputType;
import android.widget.EditText;

import com.dorbetor.haloplay.R;
import com.fentenix.device.CardNumberFormatter;
import com.fentenix.network.protocol.model.Element;

/** The card number page: the number is typed in groups of four and sent as digits. */
public class InputBankCarNoActivity extends FastPayPageActivity {

	@Override
	String pageExtra() {
		return "cardno";
	}

	@Override
	int titleId() {
		return R.string.fentenix_fastpay_cardno;
	}

	@Override
	void onRow(Element element, EditText input) {
		if ("CardNo".equals(element.Name)) {
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			new CardNumberFormatter(input);
		}
	}

	@Override
	String valueOf(Element element, EditText input) {
		return "CardNo".equals(element.Name) ? CardNumberFormatter.getDigits(input) : super.valueOf(element, input);
	}
}
