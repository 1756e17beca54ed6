/*
 * The generic fast-pay form with the verify extra and its own title; it adds no row handling.
 */
package com.fentenix.fastpay.ui;

import com.dorbetor.haloplay.R;

/** The page of the SMS code that the bank sent to the card's phone. */
public class VerificationCodeActivity extends FastPayPageActivity {

	@Override
	String pageExtra() {
		return "verify";
	}

	@Override
	int titleId() {
		return R.string.fentenix_fastpay_verify;
	}
}
