/*
 * Dispatches on msg.arg1 and reads msg.obj as the type that code carries: a PageResponse for next
 * pages and refusals, a String for error messages, and a OneClickPayResult after binding. A next
 * page replaces the current activity, and a refusal only shows a message. A page accepted with
 * 20310 starts card binding, and both success and failure of the bind go on to the result query.
 * Only the query's end codes call fastPayController and finish the page; unknown codes are
 * ignored.
 */
package com.fentenix.fastpay.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentenix.network.response.OneClickPayResult;
import com.fentenix.network.response.PageResponse;
import com.fentenix.payflow.FastPayFlow;

/**
 * What FastPayFlow posts back to a page: the gateway's next page, its refusal, the card binding,
 * and the end of the payment's result query.
 */
final class PageReplyHandler extends Handler {
	private final FastPayPageActivity activity;

	PageReplyHandler(FastPayPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 20110:
		case 20210:
			activity.openPage((PageResponse) msg.obj);
			break;
		case 20310:
			// the code is right: the card is bound, then the payment's result is asked for
			FastPayFlow.startCardBind(activity, this);
			break;
		case 20113:
		case 20212:
		case 20312:
			FastPayFlow.showMessage(activity, ((PageResponse) msg.obj).getInfo().errMsg);
			break;
		case 20111:
		case 20211:
		case 20311:
			FastPayFlow.showMessage(activity, (String) msg.obj);
			break;
		case 20510:
			OneClickPayResult bound = (OneClickPayResult) msg.obj;
			Toast.makeText(activity, bound.bankName + " " + bound.cardNo, Toast.LENGTH_SHORT).show();
			FastPayFlow.startQueryPayResult(activity, this);
			break;
		// A failed bind still moves on to the result query after showing its message.
		case 20511:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			FastPayFlow.startQueryPayResult(activity, this);
			break;
		case 20410:
			FastPayFlow.fastPayController.onSuccess();
			activity.finish();
			break;
		case 20411:
		case 20413:
			FastPayFlow.fastPayController.onFailure(msg.arg1, (String) msg.obj);
			activity.finish();
			break;
		case 20412:
			FastPayFlow.fastPayController.onCancel();
			activity.finish();
			break;
		default:
			break;
		}
	}
}
