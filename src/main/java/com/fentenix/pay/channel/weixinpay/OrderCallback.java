/*
 * Handles the decoded reply to an order request made from WeixinWapPayActivity. It records the
 * order id, reports a "wechatpay_interface" event, and then either opens the payment URL from
 * PayParam or ends the activity. Error codes are passed to WeixinPayHandler.mCallback before the
 * activity finishes. PayFailDialogListener reaches the activity through this callback's field.
 */
package com.fentenix.pay.channel.weixinpay;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.text.TextUtils;

import com.fentenix.device.ErrorReporter;
import com.fentenix.interfaces.AbstractAsyncTask;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.response.OrderMsgResponse;
import com.fentenix.ui.widget.CommonDialog;

import java.util.HashMap;

import org.json.JSONObject;

final class OrderCallback implements AbstractAsyncTask.Callback {
	
	/**
	 * Package-visible so PayFailDialogListener can read orderBean and orderId and finish the
	 * activity.
	 */
	final WeixinWapPayActivity activity;

    OrderCallback(WeixinWapPayActivity activity){
		this.activity = activity;
	}
	
	@Override
    public final void onCallback(Object object) {
		// OrderResponseCallback delivers an OrderMsgResponse here. Any other object fails this
		// cast.
		OrderMsgResponse response = (OrderMsgResponse) object;

		Log.i(WeixinWapPayActivity.TAG, " -------------order id : "+ response.OrderID);
		Log.i(WeixinWapPayActivity.TAG, "++++++++++++++code :" + response.getRetCode());
		Log.i(WeixinWapPayActivity.TAG, "++++++++++++++PayParam :" + response.getPayParam());
		
		// 发送结果上报
		if(!TextUtils.isEmpty(response.getOrderID())) {
			// Only a non-empty id replaces activity.orderId. An empty reply keeps the earlier id,
			// and that id is what onOrderFail reports below.
			activity.orderId = response.getOrderID();
			WeixinPayHandler.mCallback.updateOrderID(activity.orderId);
		}
		HashMap<String, String> extra = new HashMap<String, String>();
		extra.put("code", response.getRetCode() + "");
		// An order with no fee id is reported as a recharge, and any other as a pay.
		if(TextUtils.isEmpty(activity.orderBean.getFeeID())) {
			extra.put("PayType", "recharge");
		} else {
			extra.put("PayType", "pay");
		}
		ErrorReporter.reportEvent("wechatpay_interface", extra);

		if (response.getRetCode() == 0){
			// PayParam不为空并且PayChannel_child=103
			if (!TextUtils.isEmpty(response.getPayParam()) && (response.getPayChannel_child() == 103)){
				
				activity.payInfoBean = new PayInfoBean();
				activity.payInfoBean.setPayParam(response.getPayParam());
				activity.payInfoBean.setOrderID(response.getOrderID());
				
				try {
					JSONObject json = new JSONObject(response.getPayParam());
					// A missing or JSON-null url becomes empty and takes the finishActivity
					// branch. A PayParam that is not a JSON object throws and lands in the outer
					// catch, which also finishes.
					String url = json.isNull("url") ? "" : json.getString("url");
					if (!TextUtils.isEmpty(url)) {
					    try {
					        Intent intent = new Intent(Intent.ACTION_VIEW);
					        intent.setData(Uri.parse(url));
					        activity.startActivityForResult(intent, 987123);
					    } catch (Exception e) {
                            // Starting the view throws, for example, when no installed app handles
                            // the URL. The failure is recorded and a non-cancelable dialog
                            // appears, whose button reports the failure and finishes.
                            Log.d(WeixinWapPayActivity.TAG, "未安装微信或者版本过低" + e.toString());
					        activity.doWechatPayFailure(false);
					        new CommonDialog.Builder(activity)
					        .setTitle("支付提示")
	                        .setCancelable(false)
                            .setMessage("微信支付仅支持6.0.2 及以上版本，请将微信更新至最新版本")
                            .setPositiveButton("确定", new PayFailDialogListener(this))
					        .show();
					    }
	                } else {
	                    activity.finishActivity();
	                }
				} catch (Exception e1) {
					activity.finishActivity();
				}
			} else {
				activity.finishActivity();
			}
		} else {
			// Codes 6110 and 6111 go to onQueryPrev with the response's own order id. Every other
			// non-zero code goes to onOrderFail with activity.orderId.
			if ((response.getRetCode() == 6111 || response.getRetCode() == 6110)){
				WeixinPayHandler.mCallback.onQueryPrev(response.getOrderID(), activity.orderBean.getPayChannel(), response.getRetCode(), response.getErrorMsg());
	            activity.finish();
			} else {
	            WeixinPayHandler.mCallback.onOrderFail(activity.orderId, response.getRetCode(), response.getErrorMsg(), response.getPayInfo(), response.view_Schema);
	            activity.finish();
			}
		}
	}
	
	
}
