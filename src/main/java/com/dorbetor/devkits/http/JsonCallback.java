/*
 * Abstract callback with a start hook and separate handlers for array results, object results and
 * error objects, all four of which implementers must supply.
 */
package com.dorbetor.devkits.http;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonCallback {

	public abstract void onStart();

	public abstract void onArraySuccess(JSONArray data);

	public abstract void onSuccess(JSONObject data);

	public abstract void onError(JSONObject data);
}
