package com.dorbetor.framework.auth;

import android.app.Activity;
import android.content.Context;

import com.dorbetor.openid.listener.InputCallback;

/**
 * Sign-in as the rest of the app sees it (OpenIdManager implements it).
 */
public interface AuthService {

	/** Opens the login screen; the callback hears how it ended. */
	void login(Context context, InputCallback callback);

	/** Signs the current user out on the server and forgets the stored voucher. */
	void logout(Activity host, String tempToken, InputCallback listener);

	/** Silent login with the stored voucher. */
	void authorize(Context context, String loginName, String encryptedPassword, InputCallback listener);

	/** Opens the change-password screen. */
	void modifyPassword(Context context);
}
