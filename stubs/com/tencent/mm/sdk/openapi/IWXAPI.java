/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: the app's handle
 * on WeChat. It only reads what an intent to the app's WeChat entry screen carries.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Only handleIntent here; WeChat's IWXAPI also has registerApp, sendReq, isWXAppInstalled and
 * more.
 */
public interface IWXAPI {

	/** Hands the intent's response or request to the handler; false when it carries neither. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
