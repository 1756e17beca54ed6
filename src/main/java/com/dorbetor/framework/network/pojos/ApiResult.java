/*
 * Wraps a server reply: parseFrom copies the shared header fields into a CommonParams, and
 * getRetCode and getErrMsg read them back. They default to -1 and empty.
 */
package com.dorbetor.framework.network.pojos;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResult {
	
	public Serializable data = null;
	
	private CommonParams commonParams = new CommonParams();
	
	public final void parseFrom(JSONObject jObj) {
		try {
			this.commonParams.readFrom(jObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public final int getRetCode() {
		return this.commonParams.retCode;
	}
	
	public final String getErrMsg() {
		return this.commonParams.errMsg;
	}

}
