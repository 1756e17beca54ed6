/*
 * Turns the Alipay result string, which AliPayThread sends as message what 1, into callbacks on
 * the owning AliPayHandler's payCallback. It reads orderBean, payInfo and payCallback from
 * AliPayHandler, so payInfo must already be set by OrderResponseCallback when a pay result
 * arrives. Every status code is first reported through ErrorReporter, tagged recharge or pay, and
 * is then mapped to a success, a cancel or a failure that carries the order ID and the view
 * schema.
 */
package com.fentenix.pay.channel.alipay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.text.TextUtils;

import com.fentenix.device.ErrorReporter;

import java.util.HashMap;

final class AliPayResultHandler extends Handler
{
	private AliPayHandler payHandler;

	AliPayResultHandler(AliPayHandler aliPayHandler)
	{
		payHandler = aliPayHandler;
	}

	@Override
	public final void handleMessage(Message message)
	{
		// The raw string is wrapped before what is checked; only what 1 makes use of it.
		Result result = new Result((String) message.obj);
		switch (message.what)
		{
			case 1:
				// 判断resultStatus 为“9000”则代表 支付成功，
				// 具体状态码代表含义可参考接口文档
				String resultStatusCode = result.getResultStatus();
				Log.d(payHandler.TAG, "-----resultStatusCode------- :"
						+ resultStatusCode);

				HashMap<String, String> para = new HashMap<String, String>();
				para.put("code", resultStatusCode);
				// A null or empty fee ID tags the report as recharge; any other value tags it as
				// pay.
				if (TextUtils.isEmpty(payHandler.orderBean.getFeeID()))
				{
					para.put("PayType", "recharge");
				}
				else
				{
					para.put("PayType", "pay");
				}
				ErrorReporter.report("alipay_return_code", para);

				// 4000 订单支付失败，见下方 else
				if (!resultStatusCode.equals("4000"))
				{
					// Outside 4000, the known codes are checked in turn; any other code, e.g.
					// "6004", reaches the last branch and is passed on as 6004, or as -1 when it
					// is not all digits.
					if (resultStatusCode.equals("9000"))
					{
						Log.d(payHandler.TAG, "---支付成功log-");
						// 支付成功
						payHandler.payCallback.onPaySuccess(
								payHandler.payInfo.getOrderID(),
								payHandler.payInfo.getView_Schema());
					}
					else if (resultStatusCode.equals("8000"))
					{
						// 正在处理中
						if (payHandler.payCallback != null)
							payHandler.payCallback.onPayFail(payHandler.payInfo.getOrderID(),
									8000, "正在处理中",
									payHandler.payInfo.getView_Schema());
					}
					else if (resultStatusCode.equals("6001"))
					{
						Log.d(payHandler.TAG, "---用户主动取消-log-");
						payHandler.payCallback.onPayCancel(-101);
					}
					else if (resultStatusCode.equals("6002"))
					{
						// 网络连接出错
						if (payHandler.payCallback != null)
							payHandler.payCallback.onPayFail(payHandler.payInfo.getOrderID(),
									6002, "网络连接出错",
									payHandler.payInfo.getView_Schema());
					}
					else if (payHandler.payCallback != null)
					{
						// 其他状态（如 6004 结果未知、5000 重复请求）按支付失败通知
						payHandler.payCallback.onPayFail(payHandler.payInfo.getOrderID(),
								resultStatusCode.matches("\\d+") ? Integer.parseInt(resultStatusCode) : -1,
								"支付失败", payHandler.payInfo.getView_Schema());
					}
				}
				else if (payHandler.payCallback != null)
				{
					payHandler.payCallback.onPayFail(payHandler.payInfo.getOrderID(),
							4000, "订单支付失败",
							payHandler.payInfo.getView_Schema());
				}
				break;

			default:
				break;
		}
	}
}
