/*
 * Reads the optional "Wait" string from a reply's "Body" into waitTime after logging the raw JSON;
 * getWaitTime returns null until a reply containing that key has been parsed.
 */
package com.fentenix.openid.channel.ipay.response;

import android.util.Log;

import com.fentenix.interfaces.network.framwork.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitResponse extends Response {
	private final String tag = WaitResponse.class.getSimpleName();

	// 等待时间
	private String waitTime;
	
	@Override
	public void bodyReadFrom(JSONObject response) {
		if (response != null) {
			Log.d(tag, "json :" + response.toString());
		}
		try {
			if (response.has("Body")) {
				JSONObject bodys = response.getJSONObject("Body");
				if(bodys != null && bodys.has("Wait")){
					waitTime = bodys.getString("Wait");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final String getWaitTime() {
		return waitTime;
	}
}
