/*
 * A four-step contract that RequestExecutor drives. Of the implementers shown, BankCardPayHandler
 * leaves dismissPD empty, while PayTypeListCallback uses it to hide its wait dialog.
 */
package com.fentenix.task;

import org.json.JSONObject;

/**
 * Gets the stages of a gateway request (RequestExecutor): onPreExecute before it is sent;
 * dismissPD, then onPostExeute with the reply, or onError with {RetCode, ErrMsg} when no reply
 * could be had. All on the main thread.
 */
public interface JsonTaskCallback {

	void onPreExecute();

	void onPostExeute(JSONObject json);

	void onError(JSONObject json);

	void dismissPD();
}
