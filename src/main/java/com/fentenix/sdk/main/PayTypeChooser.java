/*
 * Drives the start of a charge. load shows a wait dialog and requests the pay types, and
 * PayTypeListCallback hands them to show. A tap in that list reaches choose, which builds the
 * order and passes it to ChannelStarter.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dorbetor.haloplay.R;
import com.fentenix.core.hub.PayHubManager;
import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.network.protocol.request.GetRecrchTypeListReq;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.payflow.RequestExecutor;
import com.fentenix.ui.adapter.TextItemAdapter;
import com.fentenix.ui.widget.IPayLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge's channel choice: loads the gateway's pay types, then shows a dialog with the
 * amount field and the list of pay types; a tap on one starts that channel with the amount.
 */
final class PayTypeChooser {

	/** Result code when the user closes the choice without paying. */
	static final int RESULT_CANCEL = -101;

	final Activity activity;
	final AccountBean account;
	/**
	 * Shown by load and hidden by PayTypeListCallback.dismissPD when the reply arrives.
	 */
	IPayLoadingDialog loadingDialog;
	AlertDialog dialog;
	EditText amountView;
	/**
	 * Kept in list order, so a tapped position indexes the same entry its name was built from.
	 */
	Paytype_Schema[] payTypes;

	PayTypeChooser(Activity activity, AccountBean account) {
		this.activity = activity;
		this.account = account;
	}

	void load() {
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage(activity.getString(R.string.fentenix_charge_loading));
		loadingDialog.show();
		RequestExecutor executor = RequestExecutor.getInstance();
		// ExecuteTask is an inner class, so it is made through the executor instance.
		executor.new ExecuteTask(new RequestExecutor.RequestParams(RequestExecutor.PAY_ID_TYPES,
				new GetRecrchTypeListReq(account), new PayTypeListCallback(this))).execute();
	}

	void show(Paytype_Schema[] types) {
		payTypes = types;
		List<String> names = new ArrayList<String>();
		for (Paytype_Schema type : types) {
			// Example: a pay type with an empty PayTypeDesc and PayType 402 is listed as 402.
			names.add(TextUtils.isEmpty(type.PayTypeDesc) ? String.valueOf(type.PayType) : type.PayTypeDesc);
		}
		View view = activity.getLayoutInflater().inflate(R.layout.fentenix_ui_charge, null);
		amountView = (EditText) view.findViewById(R.id.fentenix_charge_amount);
		ListView list = (ListView) view.findViewById(R.id.fentenix_charge_paytypes);
		list.setAdapter(new TextItemAdapter(activity, names));
		list.setOnItemClickListener(new PayTypeClickListener(this));
		// The cancel button has no listener of its own: it only dismisses, and
		// ChargeCancelListener reports the cancel.
		dialog = new AlertDialog.Builder(activity).setTitle(R.string.fentenix_charge_title)
				.setView(view)
				.setNegativeButton(R.string.fentenix_charge_cancel, null)
				.create();
		dialog.setOnDismissListener(new ChargeCancelListener(this));
		dialog.show();
	}

	/** Starts the pay type at position with the amount entered (yuan, sent in fen). */
	void choose(int position) {
		String text = amountView.getText().toString().trim();
		// Example: " 12 " trims to 12 yuan and is sent as 1200 fen. Empty text gives 0, which
		// shows the toast and keeps the dialog open for another try.
		int yuan = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
		if (yuan <= 0) {
			Toast.makeText(activity, R.string.fentenix_charge_amount_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		OrderBean order = new OrderBean(account, payTypes[position], yuan * 100, "",
				activity.getString(R.string.fentenix_charge_title));
		// the order now belongs to the channel: closing the dialog no longer cancels the payment
		dialog.setOnDismissListener(null);
		dialog.dismiss();
		ChannelStarter.start(activity, order);
	}
}
