/*
 * Forwards a tap in the pay type list to PayTypeChooser.choose with the row's position, which
 * indexes payTypes directly.
 */
package com.fentenix.sdk.main;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a pay type of the channel choice. */
final class PayTypeClickListener implements AdapterView.OnItemClickListener {
	private final PayTypeChooser chooser;

	PayTypeClickListener(PayTypeChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		chooser.choose(position);
	}
}
