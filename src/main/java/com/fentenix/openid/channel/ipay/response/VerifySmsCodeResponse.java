/*
 * Reads no body; this reply carries nothing beyond what the parent class handles.
 */
package com.fentenix.openid.channel.ipay.response;

import com.fentenix.interfaces.network.framwork.Response;

import org.json.JSONObject;

/** The gateway's reply to an SMS code check: its header alone (RetCode 0 when the code is right). */
public class VerifySmsCodeResponse extends Response {

	@Override
	public void bodyReadFrom(JSONObject jsonObject) {
	}
}
