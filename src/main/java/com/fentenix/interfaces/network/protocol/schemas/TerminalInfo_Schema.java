/*
 * Write-only section: writeTo puts the device model and OS release from android.os.Build into the
 * given object and returns that same object.
 */
package com.fentenix.interfaces.network.protocol.schemas;

import android.os.Build;

import com.fentenix.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/** The device a request comes from (model, OS version), written into the request's body. */
public class TerminalInfo_Schema extends ABSIO {

	private static final long serialVersionUID = 1L;

	/**
	 * Left empty, so a terminal section in a reply is never read into this object.
	 */
	@Override
	public void readFrom(JSONObject obj) throws JSONException {
	}

	@Override
	public JSONObject writeTo(JSONObject obj) throws JSONException {
		obj.put("Model", Build.MODEL);
		obj.put("OsVersion", Build.VERSION.RELEASE);
		return obj;
	}
}
