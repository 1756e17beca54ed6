/*
 * Runs the blocking Alipay PayTask call off the main thread, tells payCallback that ordering has
 * finished, then posts the result string as message what 1 to the AliPayResultHandler, which
 * handles it on its own thread.
 */
package com.fentenix.pay.channel.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AliPayThread extends Thread
{
	private String orderString;
	private AliPayHandler payHandler;

	AliPayThread(AliPayHandler aliPayHandler, String orderString)
	{
		payHandler = aliPayHandler;
		this.orderString = orderString;
	}

	@Override
	public final void run()
	{
		String result = new PayTask(payHandler.activity).pay(orderString);
		payHandler.payCallback.OnorderSuccess();
		Message message = new Message();
		message.what = 1;
		message.obj = result;
		payHandler.resultHandler.sendMessage(message);
	}
}
