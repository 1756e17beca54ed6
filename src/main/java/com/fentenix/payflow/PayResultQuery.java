/*
 * Polls the payment result for the current token. startQuery sends the first request with a
 * QueryCallback. While the server reports the order as pending, the callback schedules message 2
 * on pollHandler. QueryHandler then re-sends the same request after intervalMillis, and
 * requestCount counts down with each retry.
 */
package com.fentenix.payflow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.fentenix.interfaces.bean.PayConfigHelper;
import com.fentenix.network.request.QueryPayRequest;
import com.fentenix.task.JsonTaskCallback;

/**
 * @desc 查询支付结果
 */
public final class PayResultQuery {

	/**
	 * Remaining retries: starts at 12, and is reset to 12 when the user chooses to keep waiting.
	 */
	volatile int requestCount;// 请求次数
	int intervalMillis;// 延迟时间(毫秒)
	QueryPayRequest request;
	/**
	 * Once true, executeQuery sends nothing, which also neutralizes a message 2 that is already
	 * queued.
	 */
	boolean finished = false;

	PayFlowListener listener;
	JsonTaskCallback callback;
	Activity activity;
	
	
	@SuppressLint("HandlerLeak")
	Handler pollHandler = new QueryHandler(this);

	public PayResultQuery(Activity activity) {
		this.activity = activity;
		request = new QueryPayRequest();
		request.setToken(FastPayFlow.token);

		// Falls back to 3 seconds if the config lookup throws. Example: an interval of 5 gives
		// intervalMillis 5000.
		int delaySeconds = 3;
		try {
			delaySeconds = PayConfigHelper.getInstance().getQueryCfgInterv();
		} catch (Exception e) {
			Log.e("QueryPayResult","get param's delayMillions,  cause error="+e.toString());
		}
		intervalMillis = delaySeconds * 1000;
		requestCount = 12;
	}

	public void startQuery(PayFlowListener listener){
		Log.d("QueryPayResult", "start query payResult");
		this.listener = listener;
		callback = new QueryCallback(this);
		executeQuery(request, callback);
		
	}
	
	void executeQuery(QueryPayRequest request, JsonTaskCallback callback){
		if (!finished) {
			RequestExecutor executor = RequestExecutor.getInstance();
			executor.new ExecuteTask(
					new RequestExecutor.RequestParams("oneclickpay", request,
							callback)).execute();
		}
			
	}
}
