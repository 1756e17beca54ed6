/*
 * A stateless singleton makes ExecuteTask objects. Each task sends one request on its own thread
 * and delivers exactly one outcome, a reply or an error, back on the main thread.
 */
package com.fentenix.payflow;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dorbetor.framework.network.response.SignedResponseParser;
import com.fentenix.network.host.HostSource;
import com.fentenix.network.request.RequestBuilder;
import com.fentenix.task.HttpConnector;
import com.fentenix.task.JsonTaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends gateway requests: builds the request's envelope, posts it through HttpConnector on a
 * background thread (to the host HostSource sets, if any), reads the signed reply and hands it to
 * the request's JsonTaskCallback on the main thread.
 */
public final class RequestExecutor {

	/** Gateway paths: the pay types at the start of a charge, an order, an order's state. */
	public static final String PAY_ID_TYPES = "/c/beg";
	public static final String PAY_ID_ORDER = "/c/order";
	public static final String PAY_ID_QUERY = "/c/query";

	private static final String TAG = RequestExecutor.class.getSimpleName();
	/**
	 * Its only use is as the outer instance that ExecuteTask needs, written executor.new
	 * ExecuteTask(...).
	 */
	private static final RequestExecutor INSTANCE = new RequestExecutor();

	private RequestExecutor() {
	}

	public static RequestExecutor getInstance() {
		return INSTANCE;
	}

	/** One request: the gateway path (payId), the request and who gets its reply. */
	public static final class RequestParams {
		final String payId;
		final RequestBuilder request;
		final JsonTaskCallback callback;

		/**
		 * callback may be null: the request still goes out, and its outcome is dropped.
		 */
		public RequestParams(String payId, RequestBuilder request, JsonTaskCallback callback) {
			this.payId = payId;
			this.request = request;
			this.callback = callback;
		}
	}

	/** Runs one request; execute starts it. */
	public final class ExecuteTask implements Runnable {
		private final RequestParams params;

		public ExecuteTask(RequestParams params) {
			this.params = params;
		}

		public void execute() {
			if (params.callback != null) {
				params.callback.onPreExecute();
			}
			// onPreExecute runs first on the caller's thread. Every call starts a fresh thread,
			// with no pool and no way to cancel.
			new Thread(this, "fentenix-request").start();
		}

		@Override
		public void run() {
			// On every path, a thrown exception included, exactly one of reply and error ends
			// non-null. So the callback gets either onError or onPostExeute, never both and never
			// neither.
			JSONObject reply = null;
			JSONObject error = null;
			try {
				String data = params.request.buildRequest();
				if (data == null) {
					error = errorJson(-1, "请求数据生成失败");
				} else {
					String text = new HttpConnector().doRequest(params.payId, data, null,
							HostSource.getConfig());
					// A null or blank answer from HttpConnector counts as a network failure.
					if (TextUtils.isEmpty(text)) {
						error = errorJson(-1, "网络连接失败，请检查网络");
					} else if (text.trim().startsWith("{")) {
						// HttpConnector's own answer when the gateway can't be reached
						error = new JSONObject(text);
					} else {
						reply = new SignedResponseParser().parseResponse(text);
						if (reply == null) {
							error = errorJson(-1, "系统异常，请稍后重试。");
						}
					}
				}
			} catch (Exception e) {
				// Any throw ends as the same generic error, logged with payId. That includes a
				// JSONException from a text that starts with a brace but doesn't parse.
				Log.e(TAG, "request " + params.payId + " failed", e);
				error = errorJson(-1, "系统异常，请稍后重试。");
			}
			final JSONObject result = reply;
			final JSONObject failure = error;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					JsonTaskCallback cb = params.callback;
					if (cb == null) {
						return;
					}
					// dismissPD always comes before the outcome, so any wait dialog is gone before
					// the result is handled.
					cb.dismissPD();
					if (failure != null) {
						cb.onError(failure);
					} else {
						cb.onPostExeute(result);
					}
				}
			});
		}
	}

	/**
	 * Builds the {RetCode, ErrMsg} shape that callbacks read with optInt and optString;
	 * errorJson(-1, msg) gives RetCode -1 and ErrMsg msg.
	 */
	static JSONObject errorJson(int code, String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("RetCode", code);
			json.put("ErrMsg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
