/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a plain sign-in and
 * share stand-in. No WeChat app is behind it; it hands on what an intent to the app's WeChat entry
 * screen carries: a response (extra "wx_errcode", int, and "wx_errstr") or a request (extra "wx_req").
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	/**
	 * Context, appId and checkSignature are ignored here; WeChat's factory binds the handle to
	 * appId and can check WeChat's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IntentApi();
	}

	private static final class IntentApi implements IWXAPI {

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null) {
				return false;
			}
			if (intent.hasExtra("wx_errcode")) {
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra("wx_errcode", 0);
				resp.errStr = intent.getStringExtra("wx_errstr");
				handler.onResp(resp);
				return true;
			}
			if (intent.hasExtra("wx_req")) {
				handler.onReq(new BaseReq());
				return true;
			}
			return false;
		}
	}
}
