/*
 * Turns the outcome of the payment-result query into UI actions. Success, failure and cancel
 * become Messages on the supplied Handler, each tagged in arg1. A redirect either reopens one of
 * the card screens with a toast, or posts a message in the exit case. Every callback first closes
 * the shared loading dialog that FastPayFlow.startQueryPayResult opened.
 */
package com.fentenix.payflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.DeviceInfo;
import com.fentenix.fastpay.ui.InputBankCarMoreInfoActivity;
import com.fentenix.fastpay.ui.InputBankCarNoActivity;
import com.fentenix.fastpay.ui.VerificationCodeActivity;

final class BankCardFlowListener implements PayFlowListener {
	private Handler handler;
	private Activity activity;

	BankCardFlowListener(Handler notifier , Activity activity) {
		super();
		this.handler = notifier;
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		FastPayFlow.dismissLoading();
		Message msg = Message.obtain();
		msg.arg1 = 20410;
		handler.sendMessage(msg);

	}

	@Override
	public void onFailure(String txt) {
		FastPayFlow.dismissLoading();
		if (TextUtils.isEmpty(txt)) {
			// An empty or null failure text is replaced by the localized network-error string, so
			// the receiver always gets a non-empty obj.
			txt = DeviceInfo.getInstance().getContext().getString(com.dorbetor.haloplay.R.string.fentenix_network_error);
		}
		Message msg = Message.obtain();
		msg.arg1 = 20411;
		msg.obj = txt;
		handler.sendMessage(msg);

	}

	@Override
	public void onUserCancel() {
		FastPayFlow.dismissLoading();
		Message msg = Message.obtain();
		msg.arg1 = 20412;
		msg.obj = "用户取消";
		handler.sendMessage(msg);

	}

	@Override
	public void onRedirect(String errMsg, String pageId) {
		FastPayFlow.dismissLoading();
		// pageId is compared ignoring case. A value that matches none of the four branches only
		// dismisses the dialog and sends no message. A null pageId would throw here.
		if (pageId.equalsIgnoreCase("cardno")) {
			// 进入银行卡输入页面
			 Intent intent = new Intent(activity,InputBankCarNoActivity.class);
			 // CLEAR_TOP reuses an instance of the screen already on the back stack and closes the
			 // screens above it, instead of stacking a second copy.
			 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 activity.startActivity(intent);
			 
			Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
		} else if (pageId.equalsIgnoreCase("cardinfo")) {
			// 进入补全相关信息页面
			 Intent intent = new Intent(activity,InputBankCarMoreInfoActivity.class);
			 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 activity.startActivity(intent);
			 
			Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
		} else if (pageId.equalsIgnoreCase("verifycode")) {
			 Intent intent = new Intent(activity,VerificationCodeActivity.class);
			 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 activity.startActivity(intent);
			// 进入短信验证码页面
			Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
		} else if (pageId.equalsIgnoreCase("exit")){
			// 进入当前订单错误提示页面
				Message msg = Message.obtain();
				msg.arg1 = 20413;
				msg.obj = errMsg;
				handler.sendMessage(msg);
		}

	}
}
