/*
 * The same form as the other fast-pay pages, read from the cardinfo extra. When the row named
 * BankName arrives, its prefilled value picks the logo that BankResourceHelper returns, and the
 * logo view is made visible.
 */
package com.fentenix.fastpay.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorbetor.haloplay.R;
import com.fentenix.network.protocol.model.Element;
import com.fentenix.ui.bank.BankResourceHelper;

/** The card details page, with the logo of the card's bank. */
public class InputBankCarMoreInfoActivity extends FastPayPageActivity {

	@Override
	String pageExtra() {
		return "cardinfo";
	}

	@Override
	int titleId() {
		return R.string.fentenix_fastpay_cardinfo;
	}

	@Override
	void onRow(Element element, EditText input) {
		if ("BankName".equals(element.Name)) {
			ImageView logo = (ImageView) findViewById(R.id.fentenix_fastpay_bank);
			logo.setImageResource(BankResourceHelper.getBankLogo(this, element.Value));
			logo.setVisibility(View.VISIBLE);
		}
	}
}
