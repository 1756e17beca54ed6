/*
 * Builds a form at run time from the page that the intent carries: one label and one EditText per
 * element, prefilled and locked when the gateway supplied a value. The next button's listener
 * calls sendPage. sendPage copies the typed values back into the same elements array and sends the
 * page id and elements through FastPayFlow, with notifier as the reply handler. Subclasses pick
 * the extra key and the title, and may adjust rows or the value that is sent.
 */
package com.fentenix.fastpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbetor.haloplay.R;
import com.fentenix.network.protocol.model.Element;
import com.fentenix.network.response.PageResponse;
import com.fentenix.payflow.FastPayFlow;

/**
 * A fast-pay page as the gateway sent it (a PageResponse in the intent): a row for each of its
 * fields, typed ones as inputs, and the next button that sends the page back. Replies come to
 * PageReplyHandler.
 */
abstract class FastPayPageActivity extends Activity {

	PageResponse page;
	final PageReplyHandler notifier = new PageReplyHandler(this);
	/**
	 * Runs parallel to page.elements: inputs[i] is the field for elements[i], and sendPage relies
	 * on this index match.
	 */
	private EditText[] inputs;

	/** The intent extra that holds this page, as FastPayFlow names it. */
	abstract String pageExtra();

	abstract int titleId();

	/** Hook for a page's own handling of one of its rows. */
	void onRow(Element element, EditText input) {
	}

	/** What the user typed in a row, as it is sent. */
	String valueOf(Element element, EditText input) {
		return input.getText().toString().trim();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fentenix_fastpay_page);
		((TextView) findViewById(R.id.fentenix_fastpay_title)).setText(titleId());
		page = (PageResponse) getIntent().getSerializableExtra(pageExtra());
		// A missing page or element list gives an empty form with no rows instead of failing here.
		Element[] elements = page == null || page.elements == null ? new Element[0] : page.elements;
		LinearLayout rows = (LinearLayout) findViewById(R.id.fentenix_fastpay_rows);
		inputs = new EditText[elements.length];
		for (int i = 0; i < elements.length; i++) {
			TextView label = new TextView(this);
			label.setText(elements[i].Title);
			rows.addView(label);
			inputs[i] = new EditText(this);
			inputs[i].setHint(elements[i].Title);
			if (elements[i].Value != null && elements[i].Value.length() > 0) {
				// a value the gateway gives is shown, not typed
				inputs[i].setText(elements[i].Value);
				inputs[i].setEnabled(false);
			}
			rows.addView(inputs[i]);
			// Called after the row is added, so the hook can change the field's type or read the
			// prefilled value.
			onRow(elements[i], inputs[i]);
		}
		findViewById(R.id.fentenix_fastpay_next).setOnClickListener(new NextClickListener(this));
	}

	/** Sends the page with what was typed in it. */
	void sendPage() {
		for (int i = 0; i < inputs.length; i++) {
			// Locked prefilled fields are read back too, so the gateway's value is sent again,
			// trimmed, unless a subclass's valueOf changes it.
			page.elements[i].Value = valueOf(page.elements[i], inputs[i]);
		}
		FastPayFlow.startOneClickPay(this, page.pageId, page.elements, notifier);
	}

	/** Opens the page the gateway answered with, in place of this one. */
	void openPage(PageResponse next) {
		Intent intent = null;
		if ("cardinfo".equals(next.pageId)) {
			intent = new Intent(this, InputBankCarMoreInfoActivity.class).putExtra("cardinfo", next);
		} else if ("verifycode".equals(next.pageId)) {
			intent = new Intent(this, VerificationCodeActivity.class).putExtra("verify", next);
		}
		if (intent != null) {
			startActivity(intent);
			// The current page closes only when a known next page was opened; an unknown page id
			// leaves it on screen.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		FastPayFlow.fastPayController.onCancel();
		super.onBackPressed();
	}
}
