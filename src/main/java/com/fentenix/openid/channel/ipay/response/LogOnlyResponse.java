/*
 * Writes the received reply JSON to the debug log and keeps no parsed state; a null reply is
 * ignored.
 */
package com.fentenix.openid.channel.ipay.response;

import android.util.Log;

import com.fentenix.interfaces.network.framwork.Response;

import org.json.JSONObject;

/**
 * 记录返回json，不做其他业务处理
 */
public class LogOnlyResponse extends Response {
	private final String tag = WaitResponse.class.getSimpleName();
	@Override
	public void bodyReadFrom(JSONObject response) {
		if (response != null) {
			Log.d(tag, "json :" + response.toString());
		}
	}

}
