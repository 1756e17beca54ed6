/*
 * Contract for turning a raw response string into a JSONObject.
 */
package com.dorbetor.framework.network.response;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser {
	
	public JSONObject parseResponse(String str) throws JSONException;

}
