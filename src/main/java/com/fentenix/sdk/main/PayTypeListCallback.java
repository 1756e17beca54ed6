/*
 * Receives the outcome of the pay type request. Every path except a non-empty list ends the
 * payment through PayHubManager.finish, with no channel started.
 */
package com.fentenix.sdk.main;

import com.dorbetor.haloplay.R;
import com.fentenix.core.hub.PayHubManager;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.response.GetRecrchTypeListRsp;
import com.fentenix.task.JsonTaskCallback;

import org.json.JSONObject;

/**
 * The gateway's pay types for the channel choice: shown when there are any; otherwise the payment
 * ends with the gateway's code and message.
 */
final class PayTypeListCallback implements JsonTaskCallback {
	private final PayTypeChooser chooser;

	PayTypeListCallback(PayTypeChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void dismissPD() {
		// Null-checked because only load sets the chooser's loadingDialog.
		if (chooser.loadingDialog != null) {
			chooser.loadingDialog.dismiss();
		}
	}

	@Override
	public void onPostExeute(JSONObject json) {
		GetRecrchTypeListRsp rsp = Response.decodeJson(GetRecrchTypeListRsp.class, json);
		// Example: a reply that doesn't decode ends with 1001. RetCode 3 ends with 3 and its
		// ErrMsg. RetCode 0 with an empty list ends with 1001 and the no-pay-type text.
		if (rsp == null) {
			PayHubManager.finish(1001, null, chooser.activity.getString(R.string.ipay_common_pay_fail));
		} else if (rsp.getmHeader().RetCode != 0) {
			PayHubManager.finish(rsp.getmHeader().RetCode, null, rsp.getmHeader().ErrMsg);
		} else if (rsp.getRechrTypeList() == null || rsp.getRechrTypeList().length == 0) {
			PayHubManager.finish(1001, null, chooser.activity.getString(R.string.fentenix_charge_no_paytype));
		} else {
			chooser.show(rsp.getRechrTypeList());
		}
	}

	@Override
	public void onError(JSONObject json) {
		// Missing keys give -1 and an empty message.
		PayHubManager.finish(json.optInt("RetCode", -1), null, json.optString("ErrMsg"));
	}
}
