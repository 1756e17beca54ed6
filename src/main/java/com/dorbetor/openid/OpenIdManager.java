/*
 * A lazily created singleton that implements AuthService on top of AccountClient and the session
 * manager. login only registers the callback under the "login" key and opens LoginActivity.
 * authorize and logout call AccountClient and report back through the nested DialogResultHandler
 * subclasses, which forward to the caller's InputCallback. Logout clears the stored user's voucher
 * whether the request succeeds or fails. modifyPassword opens ModifyPwdActivity with View.VISIBLE
 * under show_orgi_pwd and empty phone and code extras.
 */
package com.dorbetor.openid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorbetor.framework.auth.AuthService;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.openid.activities.LoginActivity;
import com.dorbetor.openid.activities.ModifyPwdActivity;
import com.dorbetor.openid.callbacks.CallbackRegistry;
import com.dorbetor.openid.listener.InputCallback;

public final class OpenIdManager implements AuthService {

	private static OpenIdManager instance;

	private OpenIdManager() {
	}

	/**
	 * 获取OpenIdManager实例
	 * 
	 * @return 单例OpenIdManager对象
	 */
	public static OpenIdManager getInstance() {
		// Created on the first call and reused afterwards; the instance holds no state.
		if (instance == null)
			instance = new OpenIdManager();

		return instance;
	}

	@Override
	public final void login(Context context, InputCallback callback) {
		// 注册回调
		CallbackRegistry.register("login", callback);
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	final class LoginCallback extends DialogResultHandler {
		private final InputCallback listener;

		public LoginCallback(InputCallback listener) {
			this.listener = listener;
		}

		@Override
		public void onSuccess(ApiResult apiResult) {
			// After a successful login it reads the current user's temporary token; with a null
			// listener it does nothing.
			if (listener != null) {
				Bundle resultBundle = new Bundle();
				User_Schema user = SessionManager.getInstance().getCurrentUser();
				resultBundle.putString("token", user.getTempToken());
                listener.onCancel();
			}
		}

		@Override
		public void onFailure(ApiResult apiResult) {
			// 登录失败时返回错误信息
			listener.onConfirm(apiResult.getErrMsg());
		}
	}

	/**
	 * Static, unlike LoginCallback, so it holds no reference to the manager.
	 */
	static final class LogoutCallback extends DialogResultHandler {
		private InputCallback listener;

		public LogoutCallback(InputCallback listener) {
			this.listener = listener;
		}

		@Override
		public void onSuccess(ApiResult apiResult) {
			clearVoucher();

			listener.onCancel();
		}

		@Override
		public void onFailure(ApiResult apiResult) {
			clearVoucher();

			listener.onConfirm(apiResult.getErrMsg());
		}

		/**
		 * Blanks the voucher and saves the user so the cleared value persists; does nothing when
		 * there is no current user.
		 */
		private static void clearVoucher() {
			User_Schema user = SessionManager.getInstance().getCurrentUser();
			if (user != null) {
				user.setVoucher("");
				SessionManager.getInstance().saveUser(user);
			}
		}
	}

	@Override
	public final void logout(Activity host, String tempToken, InputCallback listener) {
		AccountClient.logout(host, tempToken, new LogoutCallback(listener));
	}

	@Override
	public final void authorize(Context context, String loginName, String encryptedPassword, InputCallback listener) {
		// Passes an empty third argument and the fixed value 2 to AccountClient.login; the result
		// arrives in LoginCallback.
		AccountClient.login(context, loginName, "", encryptedPassword, 2, new LoginCallback(listener));
	}

	@Override
	public final void modifyPassword(Context context) {
		Intent mIntent = new Intent(context, ModifyPwdActivity.class);
		mIntent.putExtra("show_orgi_pwd", View.VISIBLE);
		mIntent.putExtra("cell_phone", "");
		mIntent.putExtra("verify_code", "");
		context.startActivity(mIntent);
	}
}
