/*
 * Decides what each poll reply means. A pending reply (retCode 106) schedules another poll until
 * retries run out, then offers a dialog to keep waiting or close. retCode 0 ends polling with
 * success. A reply with a page id redirects. Anything else ends polling with a failure text.
 */
package com.fentenix.payflow;

import android.util.Log;
import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.network.response.PageIdResponse;
import com.fentenix.task.JsonTaskCallback;
import com.fentenix.ui.widget.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class QueryCallback implements JsonTaskCallback{
	final PayResultQuery owner;
	
	QueryCallback(PayResultQuery p){
		 owner = p;
	}
	
	@Override
	public void onPreExecute() {}
	
	@Override
	public void onPostExeute(JSONObject json) {
		PageIdResponse pageidResp = PageIdResponse.fromJson(PageIdResponse.class, json);
		if (106 == pageidResp.getInfo().retCode) {
			// 返回码为106时继续查询
			if (owner.requestCount > 0) {
				// With requestCount starting at 12, twelve pending replies are retried, so at most
				// 13 requests go out before the dialog appears.
				--owner.requestCount;
				
				Log.d("QueryPayResult", "requestCount ======= " + owner.requestCount);
				// 延迟请求
				owner.pollHandler.sendEmptyMessageDelayed(2, owner.intervalMillis);

			} else {
				// 提示超过重试次数
				FastPayFlow.dismissLoading();

				 // Not cancelable, so the user has to pick one of the two buttons.
				 CommonDialog.Builder builder = new CommonDialog.Builder(owner.activity); 
				 builder.setTitle("提示").setMessage("您的交易正在进行中，点击确定继续等待交易结果，如有疑问请联系客服400-000-0000。") 
				.setCancelable(false) 
				 .setPositiveButton("等待交易", new RetryQueryClickListener(this)); 

				 builder.setNeutralButton("关闭", new CancelQueryClickListener(this));
				 builder.show();
				 
			}
		} else if (pageidResp.getInfo().retCode == 0) {
			// 支付成功
			owner.pollHandler.removeMessages(2);
			owner.finished = true;
			owner.listener.onSuccess();
			
		} else if (!TextUtils.isEmpty(pageidResp.getPageId())) {
			// 页面跳转
			owner.listener.onRedirect(pageidResp.getInfo().errMsg, pageidResp.getPageId());
			
		} else {
			owner.pollHandler.removeMessages(2);
			owner.finished = true;
			
			// 错误信息提示
			String errMsg = pageidResp.getInfo().errMsg;
			if (TextUtils.isEmpty(errMsg)) {
				errMsg = "订单支付失败";
			}
			owner.listener.onFailure(errMsg);
		}
	}

	@Override
	public void onError(JSONObject errorJson) {
		// Transport errors stop polling at once. The default text is the localized aipay_pay_fail
		// string, replaced by ErrMsg when that key is present and non-null.
		owner.pollHandler.removeMessages(2);
		owner.finished = true;
		String errMsg = DeviceInfo.getInstance().getContext().getString(com.dorbetor.haloplay.R.string.aipay_pay_fail);
		if(!errorJson.isNull("ErrMsg")) {
			try {
				errMsg = errorJson.getString("ErrMsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		try {
			errorJson.getInt("RetCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		owner.listener.onFailure(errMsg);
		
		
	}
	@Override
	public void dismissPD() {}

	

}
