/*
 * Central entry point for account login, registration, and sending and checking SMS codes. A
 * single shared instance holds the input fields requestType, userDc, userName, password and
 * smsCode, which callers set before calling login, register, sendSmsCode2 or verifySmsCode. Each
 * call builds a request from those fields, shows a loading dialog stored in loadingDialog, and
 * passes the request to HttpReqTask with a callback object. That callback reads the same
 * instance's fields and closes the dialog. Outcomes come back through ResultListener for login and
 * registration and through SmsCallback for the SMS steps.
 */
package com.fentenix.openid.channel.ipay.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fentenix.interfaces.Cryptor.AesKeyCryptor;
import com.fentenix.interfaces.network.HttpReqTask;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.request.LoginReq;
import com.fentenix.interfaces.network.protocol.request.RegisterReq;
import com.fentenix.interfaces.network.protocol.request.SendSmsCodeReq;
import com.fentenix.interfaces.network.protocol.request.VerifyPhoneSmsCodeReq;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * 账户相关的统一处理中心
 * 
 * 
 */
public class AuthManager {
	/**
	 * Selects the login variant; see RequestType. register and sendSmsCode2 overwrite it with
	 * TYPE_LOGIN_REGISTER, so login callers must set it again afterwards.
	 */
	public int requestType = 0;
	public String userDc = "";
	public String userName = "";
	public String password = "";
	public String smsCode = "";

	/**
	 * Base listener whose onResult returns without action; callers override it to receive the
	 * result code and reply.
	 */
	public static class ResultListener {

		private Activity activity;

		public ResultListener(Activity outerActivity) {
			if (outerActivity != null) {
				this.activity = outerActivity;
			}
		}

		public void onResult(int resultRetCode, String umail,
				String voucherCode, String loginToken, Response rsp) {
			if (activity == null) {
				return;
			}
		}
	}

	public interface SmsCallback {
		void onResult(int code, String msg);
	}

	/**
	 * Values of requestType
	 * 
	 */
	final class RequestType {

		/**
		 * Login with user name and password
		 */
		final static int TYPE_LOGIN_ACCOUNT = 1;
		/**
		 * Login with user name and userDc
		 */
		final static int TYPE_LOGIN_ACCOUNT_USERDC = 2;
		/**
		 * Registration and SMS code requests
		 */
		final static int TYPE_LOGIN_REGISTER = 3;
	}

	private AuthManager() {
	}

	private static AuthManager instance = null;

	static final String TAG = AuthManager.class.getSimpleName();

	/**
	 * Creates the one instance on first use; synchronized so that concurrent first calls cannot
	 * create two.
	 */
	public static synchronized AuthManager getInstance() {
		if (instance == null) {
			instance = new AuthManager();
		}
		return instance;
	}

	IPayLoadingDialog loadingDialog;

	/**
	 * Login operation
	 * 
	 * @param activity
	 * @param listener
	 * @param isSubmitLogin
	 */
	public final void login(Activity activity, ResultListener listener,
			boolean isSubmitLogin) {

		Log.i(TAG, "----Login start----");
		Log.i(TAG, "requestType：" + this.requestType);
		LoginReq request = null;
		// The userDc variant needs userName and userDc and reports 2010 at once when either is
		// empty. The password variant needs userName and password, reports 2002 when either is
		// empty, and sends the password through AesKeyCryptor.encodePwd. Any other requestType
		// sends the fields as stored.
		if (requestType == RequestType.TYPE_LOGIN_ACCOUNT_USERDC) {
			Log.i(TAG, "证书登陆userDc: ");
			if (TextUtils.isEmpty(this.userName)
					|| TextUtils.isEmpty(this.userDc)) {
				listener.onResult(2010, "", "", "", null);
				return;
			}
			request = new LoginReq(RequestType.TYPE_LOGIN_ACCOUNT_USERDC,
					this.userName, this.userDc, isSubmitLogin);
		} else if (requestType == RequestType.TYPE_LOGIN_ACCOUNT) {
			if (TextUtils.isEmpty(this.userName)
					|| TextUtils.isEmpty(this.password)) {
				listener.onResult(2002, "", "", "", null);
				return;
			}
			request = new LoginReq(RequestType.TYPE_LOGIN_ACCOUNT,
					this.userName, AesKeyCryptor.encodePwd(this.password),
					isSubmitLogin);
		} else {
			request = new LoginReq(requestType, this.userName, this.password,
					isSubmitLogin);

		}

		request.execute();
		Log.i(TAG, "----Login request----");
		// The dialog is kept in a field so the callback can dismiss it when the reply arrives.
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage("正在登录爱贝账号...");
		loadingDialog.show();
		HttpReqTask.getInstance().userAuth(request,
				new LoginCallback(this, activity, listener), isSubmitLogin);

	}

	/**
	 * 注册新账号
	 * @param activity
	 * @param listener
	 */
	public final void register(Activity activity, ResultListener listener) {
		requestType = RequestType.TYPE_LOGIN_REGISTER;
		Log.e(TAG, "----Register start----");
		if (listener == null) {
			Log.e(TAG,
					"_userReg's param listener is null.");
			return;
		}
		// Registration needs userName and password and reports 2002 when either is empty; smsCode
		// is sent as stored.
		if (TextUtils.isEmpty(this.userName) || TextUtils.isEmpty(this.password)) {
			listener.onResult(2002, null, null, null, null);
			return;
		}
		RegisterReq request = new RegisterReq(this.userName, AesKeyCryptor.encodePwd(this.password),this.smsCode);
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage("正在注册新账号...");
		loadingDialog.show();
		HttpReqTask.getInstance().userRegister(request,
				new RegisterCallback(this, activity, listener));
	}

	/**
	 * 发送手机验证码
	 * @param activity
	 * @param callback
	 */
	public final void sendSmsCode2(Activity activity,  SmsCallback callback) {
		requestType = RequestType.TYPE_LOGIN_REGISTER;
		SendSmsCodeReq request = new SendSmsCodeReq(this.userName);
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage("正在获取验证码...");
		loadingDialog.show();
		HttpReqTask.getInstance().sendSmsCode(request, new SendSmsCallback(this,callback));
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 短信验证码验证
	 * @param activity
	 * @param callback
	 */

	public final void verifySmsCode(Activity activity,  SmsCallback callback) {
		// Sends userName and smsCode as stored, without checking whether they are empty.
		VerifyPhoneSmsCodeReq request = new VerifyPhoneSmsCodeReq(this.userName,this.smsCode);
		loadingDialog = new IPayLoadingDialog(activity);
		loadingDialog.setMessage("正在验证短信验证码...");
		loadingDialog.show();
		HttpReqTask.getInstance().verifyPhoneSmsCode(request, new VerifySmsCallback(this,callback));

	}

}
