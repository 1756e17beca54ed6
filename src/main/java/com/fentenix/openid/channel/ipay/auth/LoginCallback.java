/*
 * Receives the login reply for AuthManager.login and reports it to the ResultListener. On RetCode
 * 0 with account info, it stores user id, login name and token in the static session fields,
 * clears the cached userDc entries, and caches the returned account when it carries a voucher. Any
 * other reply shows a centered toast with the server error or a network-error text and reports the
 * failure code. Both onPostExeute and onError end by dismissing the owner's loading dialog.
 */
package com.fentenix.openid.channel.ipay.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.openid.channel.ipay.IpaySession;
import com.fentenix.openid.channel.ipay.response.LoginResponse;
import com.fentenix.openid.channel.ipay.response.RegisterResponse;
import com.fentenix.task.JsonTaskCallback;

import org.json.JSONObject;

final class LoginCallback implements JsonTaskCallback {
	private Activity activity;
	private AuthManager.ResultListener listener;
	private AuthManager owner;

	LoginCallback(AuthManager owner, Activity activity,
			AuthManager.ResultListener listener) {
		this.owner = owner;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onPreExecute() {

	}

	@Override
	public void dismissPD() {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
	}

	@Override
	public void onPostExeute(JSONObject response) {

		Log.d(AuthManager.TAG, "response:");
		LoginResponse rb = LoginResponse.decodeJson(LoginResponse.class, response);
		// A null decode or a nonzero RetCode takes the failure branch; success without account
		// info reports nothing to the listener.
		if (rb != null && rb.getmHeader().RetCode == 0) {

			Log.e(AuthManager.TAG, "userLogin SUCCESS requestType :" + owner.requestType);

			if (rb.getAccountInfo() != null) {
				String userDC = rb.getAccountInfo().voucher;
				String uid = rb.getAccountInfo().userID;
				String loginName = rb.getAccountInfo().loginName;
				String loginToken = rb.getAccountInfo().token;
				Log.i(AuthManager.TAG, "登陆成功：userDC:");
				Log.i(AuthManager.TAG, "登陆成功：UID:" + uid);
				Log.i(AuthManager.TAG, "登陆成功：LoginName:" + loginName);
				Log.i(AuthManager.TAG, "登陆成功：LoginToken:");

				IpaySession.userId = uid;
				IpaySession.loginName = loginName;
				IpaySession.loginToken = loginToken;
				// removeUserDcAll runs before addOrUpdateAccount, so the new account is written
				// after the removal.
				AccountCacheHelper.getInstance().removeUserDcAll(activity);
				// A userDc login reports the userDc it sent, while other logins report the voucher
				// returned by the server.
				if (owner.requestType == AuthManager.RequestType.TYPE_LOGIN_ACCOUNT_USERDC) {
					if (!TextUtils.isEmpty(userDC)) {
						Log.i(AuthManager.TAG,
								"登录成功，更新数据：userDC:");
						AccountCacheHelper.getInstance().addOrUpdateAccount(
								activity, rb.getAccountInfo());
					}
					listener.onResult(0, loginName, owner.userDc,
							loginToken, rb);
				} else {
					if (!TextUtils.isEmpty(userDC)) {
						Log.i(AuthManager.TAG,
								"登录成功，更新数据：userDC:");
						AccountCacheHelper.getInstance().addOrUpdateAccount(
								activity, rb.getAccountInfo());
					}
					listener.onResult(0, loginName, userDC,
							loginToken, rb);
				}
			}
		} else {
			// -1 is reported when nothing could be decoded; otherwise the server's RetCode, for
			// example 1001, is passed on.
			int resultCode = -1;
			String showTxt = "";
			if (rb != null) {
				resultCode = rb.getmHeader().RetCode;
			}
			if (rb != null && !TextUtils.isEmpty(rb.getmHeader().ErrMsg)) {
				showTxt = rb.getmHeader().ErrMsg;
			} else {
				showTxt = activity.getString(com.dorbetor.haloplay.R.string.pay_network_unconnent);
			}
			Log.e(AuthManager.TAG, showTxt);
			Toast toast = Toast.makeText(activity, showTxt,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			listener.onResult(resultCode, "", "", "", null);
		}

		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
	}

	@Override
	public void onError(JSONObject response) {
		String errMsg = "";
		// The error body is decoded as a RegisterResponse, and only its header is read.
		RegisterResponse rb = RegisterResponse.decodeJson(RegisterResponse.class, response);
		if (rb == null) {
			// An undecodable reply gets an empty header (RetCode -1) and the network-error text below.
			rb = new RegisterResponse();
		}
		try {
			errMsg = rb.getmHeader().ErrMsg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(errMsg)) {
			// The fallback text is also written into the header, so the response handed to the
			// listener carries it.
			errMsg = rb.getmHeader().ErrMsg = activity.getString(com.dorbetor.haloplay.R.string.pay_network_unconnent);
		}
		Log.e(AuthManager.TAG, "登录失败：" + errMsg);

		Toast toast = Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// Unlike onPostExeute, the failure is reported with null strings and the decoded response.
		listener.onResult(rb.getmHeader().RetCode, null, null, null,rb);

		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
	}

}
