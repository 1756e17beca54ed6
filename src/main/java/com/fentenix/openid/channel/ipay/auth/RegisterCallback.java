/*
 * Receives the registration reply for AuthManager.register and reports it to the ResultListener.
 * On RetCode 0 with account info, it stores user id, login name and token in the static session
 * fields, caches the returned account when it carries a voucher, and reports success with the
 * owner's userName. Other replies show a centered toast with the server error or a network-error
 * text. Both onPostExeute and onError end by dismissing the owner's loading dialog.
 */
package com.fentenix.openid.channel.ipay.auth;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.openid.channel.ipay.IpaySession;
import com.fentenix.openid.channel.ipay.response.RegisterResponse;
import com.fentenix.task.JsonTaskCallback;

import org.json.JSONObject;

final class RegisterCallback implements JsonTaskCallback {

	private Activity activity;
	private AuthManager.ResultListener listener;
	private AuthManager owner;

	RegisterCallback(AuthManager owner, Activity activity,
			AuthManager.ResultListener listener) {
		this.owner = owner;
		this.activity = activity;
		this.listener = listener;

	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExeute(JSONObject response) {

		RegisterResponse rb = RegisterResponse.decodeJson(RegisterResponse.class, response);
		// A null decode or a nonzero RetCode takes the failure branch; success without account
		// info reports nothing to the listener.
		if (rb != null && rb.getmHeader().RetCode == 0) {
			if (rb.getAccountInfo() != null) {
				Log.e(AuthManager.TAG, "----Register SUCCESS----");
				String userDC = rb.getAccountInfo().voucher;
				String uid = rb.getAccountInfo().userID;
				String loginName = rb.getAccountInfo().loginName;
				String loginToken = rb.getAccountInfo().token;
				Log.i(AuthManager.TAG, "注册成功：userDC:");
				Log.i(AuthManager.TAG, "注册成功：UID:" + uid);
				Log.i(AuthManager.TAG, "注册成功：LoginName:" + loginName);
				Log.i(AuthManager.TAG, "注册成功：LoginToken:");

				IpaySession.userId = uid;
				IpaySession.loginName = loginName;
				IpaySession.loginToken = loginToken;

				// Unlike login, no cached userDc entries are removed before the new account is
				// added.
				if (!TextUtils.isEmpty(userDC)) {
					Log.e(AuthManager.TAG,
							"注册成功，更新数据：userDC:");
					AccountCacheHelper.getInstance().addOrUpdateAccount(
							activity, rb.getAccountInfo());
				}
				// The reported name is the userName the caller registered with, not the loginName
				// from the reply.
				listener.onResult(0, owner.userName, userDC,
						loginToken, rb);

			}
		} else {
			// -1 is reported when nothing could be decoded; the decoded response, possibly null,
			// is passed on either way.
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

			Log.e(AuthManager.TAG, "-----注册失败----" + showTxt);

			Toast toast = Toast.makeText(activity, showTxt,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			listener.onResult(resultCode, "", "", "", rb);

		}

		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
	}

	@Override
	public void dismissPD() {
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
	}

	@Override
	public void onError(JSONObject response) {
		RegisterResponse rb = RegisterResponse.decodeJson(RegisterResponse.class, response);
		if (rb == null) {
			// An undecodable reply gets an empty header (RetCode -1) and the network-error text below.
			rb = new RegisterResponse();
		}

		String errMsg = "";
		try {
			errMsg = rb.getmHeader().ErrMsg;
		} catch (Exception e) {
			Log.e(AuthManager.TAG, e.getLocalizedMessage());
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(errMsg)) {
			// The fallback text is also stored in the header, so the response given to the
			// listener carries it.
			errMsg = rb.getmHeader().ErrMsg = activity.getString(com.dorbetor.haloplay.R.string.pay_network_unconnent);
		}
		Log.e(AuthManager.TAG, "注册失败：" + errMsg);

		Toast toast = Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// The strings are null here, whereas the failure branch of onPostExeute passes empty
		// strings.
		listener.onResult(rb.getmHeader().RetCode, null, null, null, rb);

		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
	}

}
