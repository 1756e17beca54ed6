/*
 * Reports the result of the card-bind request sent by FastPayFlow.startCardBind. retCode 0 posts
 * tag 20510 with the parsed OneClickPayResult; anything else posts 20511 with a message text. The
 * loading dialog is dismissed first on every path.
 */
package com.fentenix.payflow;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.network.response.OneClickPayResult;
import com.fentenix.task.JsonTaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class OneClickCallback implements JsonTaskCallback{

	private Handler handler;

	OneClickCallback(Handler notifier) {
		this.handler = notifier;
	}

	@Override
	public void onPreExecute() {
	}@Override
	public void dismissPD() {}



	@Override
	public void onPostExeute(JSONObject jsonData) {

		FastPayFlow.dismissLoading();
		OneClickPayResult payResult = OneClickPayResult.fromJson(OneClickPayResult.class, jsonData);

		if (payResult.getInfo().retCode == 0) {
			Message msg = Message.obtain();
			msg.arg1 = 20510;
			msg.obj = payResult;
			handler.sendMessage(msg);
		} else {
			//请求过程中网络连接失败
			String errMsg = DeviceInfo.getInstance().getContext().getString(com.dorbetor.haloplay.R.string.fentenix_network_error);
			// 错误信息提示
			if (payResult != null && !TextUtils.isEmpty(payResult.getInfo().errMsg)) {
				errMsg = payResult.getInfo().errMsg;			
			}
			Message msg = Message.obtain();
			msg.arg1 = 20511;
			// arg2 carries the server retCode alongside the text.
			msg.arg2 = payResult == null ? -1 : payResult.getInfo().retCode;
			msg.obj = errMsg;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(JSONObject jsonData) {
		FastPayFlow.dismissLoading();
		String errMsg = "";
		try {
			errMsg = jsonData.getString("ErrMsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(errMsg)) {
			errMsg = DeviceInfo.getInstance().getContext().getString(com.dorbetor.haloplay.R.string.fentenix_network_error);
		}
		// 错误信息提示
		Message msg = Message.obtain();
		// Transport errors also use tag 20511, but arg2 keeps the 0 that Message.obtain starts
		// with, unlike the retCode set on the failure path above.
		msg.arg1 = 20511;
		msg.obj = errMsg;
		handler.sendMessage(msg);

	}
}
