/*
 * Each public method pairs a request with its fixed gateway path and hands both, with the JSON
 * callback, to a new ExecuteTask of the shared RequestExecutor, which is started at once. The
 * calls return immediately, and the reply reaches the callback, not the caller. Login ignores
 * isSubmitLogin, so a pressed login and an automatic login send the same request.
 */
package com.fentenix.interfaces.network;

import com.fentenix.interfaces.network.framwork.Request;
import com.fentenix.interfaces.network.protocol.request.LoginReq;
import com.fentenix.interfaces.network.protocol.request.RegisterReq;
import com.fentenix.interfaces.network.protocol.request.SendSmsCodeReq;
import com.fentenix.interfaces.network.protocol.request.VerifyPhoneSmsCodeReq;
import com.fentenix.payflow.RequestExecutor;
import com.fentenix.task.JsonTaskCallback;

/** Sends the SDK's account requests to the gateway (through RequestExecutor), one path each. */
public final class HttpReqTask {

	public static final String PAY_ID_LOGIN = "/c/user/login";
	public static final String PAY_ID_REGISTER = "/c/user/register";
	public static final String PAY_ID_SMS_CODE = "/c/user/sms";
	public static final String PAY_ID_VERIFY_SMS_CODE = "/c/user/verify";

	private static final HttpReqTask INSTANCE = new HttpReqTask();

	private HttpReqTask() {
	}

	public static HttpReqTask getInstance() {
		return INSTANCE;
	}

	/** isSubmitLogin: whether the user pressed login; both kinds go the same way. */
	public void userAuth(LoginReq request, JsonTaskCallback callback, boolean isSubmitLogin) {
		send(PAY_ID_LOGIN, request, callback);
	}

	public void userRegister(RegisterReq request, JsonTaskCallback callback) {
		send(PAY_ID_REGISTER, request, callback);
	}

	public void sendSmsCode(SendSmsCodeReq request, JsonTaskCallback callback) {
		send(PAY_ID_SMS_CODE, request, callback);
	}

	public void verifyPhoneSmsCode(VerifyPhoneSmsCodeReq request, JsonTaskCallback callback) {
		send(PAY_ID_VERIFY_SMS_CODE, request, callback);
	}

	private static void send(String payId, Request request, JsonTaskCallback callback) {
		RequestExecutor executor = RequestExecutor.getInstance();
		// ExecuteTask is an inner class of RequestExecutor, so it needs the executor instance to
		// be created; a new task is made for every request.
		executor.new ExecuteTask(new RequestExecutor.RequestParams(payId, request, callback)).execute();
	}
}
