/*
 * Turns the server reply to a one-click-pay submission into one Handler message. Its arg1 tag
 * depends on the submitted page (cardno, cardinfo or verifycode) and on the outcome: success,
 * business failure or transport error. The loading dialog is dismissed before each message is
 * sent.
 */
package com.fentenix.payflow;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.network.response.PageResponse;
import com.fentenix.task.JsonTaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FastPayCallback implements JsonTaskCallback{
	// Handler，用于发送消息
	private Handler handler;
	private String flowType;// 支付流程类型，一共有3种：cardno,cardinfo,verifycode

	@Override
	public void onPreExecute() {
	}@Override
	public void dismissPD() {}



	FastPayCallback(String pageId, Handler notifier) {
		super();
		this.flowType = pageId;
		this.handler = notifier;
	}

	@Override
	public void onPostExeute(JSONObject json) {
		FastPayFlow.dismissLoading();
		PageResponse pageResp = PageResponse.fromJson(PageResponse.class, json);
		// A flowType outside the three known pages keeps tag 0, and the message is still sent with
		// arg1 = 0.
		int tag = 0;
		// Example: flowType "cardinfo" with retCode 0 yields tag 20210, with the parsed
		// PageResponse as obj. Any other retCode yields 20212 with the same obj.
		if (pageResp.getInfo().retCode == 0) {
			if (flowType.equals("cardno")) {
				tag = 20110;
			} else if (flowType.equals("cardinfo")) {
				tag = 20210;
			} else if (flowType.equals("verifycode")) {
				tag = 20310;
			}

			Message msg = Message.obtain();
			msg.arg1 = tag;
			msg.obj = pageResp;
			handler.sendMessage(msg);
		} else {
			if (flowType.equals("cardno")) {
				tag = 20113;
			} else if (flowType.equals("cardinfo")) {
				tag = 20212;
			} else if (flowType.equals("verifycode")) {
				tag = 20312;
			}
			Message msg = Message.obtain();
			msg.arg1 = tag;
			msg.obj = pageResp;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(JSONObject errorJson) {
		FastPayFlow.dismissLoading();
		int tag = 0;
		if (flowType.equals("cardno")) {
			tag = 20111;
		} else if (flowType.equals("cardinfo")) {
			tag = 20211;
		} else if (flowType.equals("verifycode")) {
			tag = 20311;
		}
		// If ErrMsg is missing, the JSONException is only printed and errMsg stays empty, so the
		// check below substitutes the localized pay_network_unconnent text.
		String errMsg = "";
		try {
			errMsg = errorJson.getString("ErrMsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(errMsg)) {
			errMsg = DeviceInfo.getInstance().getContext().getString(com.dorbetor.haloplay.R.string.pay_network_unconnent);
		}
		Message msg = Message.obtain();
		msg.arg1 = tag;
		msg.obj = errMsg;
		handler.sendMessage(msg);

	}
}
