/*
 * Keeps one JSON section as raw text. readFrom stores the object's string form, and writeTo
 * rebuilds a fresh object from that string, so the section goes back out unchanged.
 */
package com.fentenix.interfaces.network.protocol.schemas;

import com.fentenix.interfaces.network.framwork.ABSIO;

import org.json.JSONException;
import org.json.JSONObject;

/** The AD section of the pay-type reply, kept as the gateway sent it (no caller reads its fields). */
public class AD_Schema extends ABSIO {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until readFrom runs.
	 */
	private String json;

	@Override
	public void readFrom(JSONObject obj) throws JSONException {
		json = obj.toString();
	}

	@Override
	public JSONObject writeTo(JSONObject obj) throws JSONException {
		// Before any readFrom the caller's obj comes back untouched; after it, obj is ignored and
		// a new object parsed from the stored text is returned.
		return json == null ? obj : new JSONObject(json);
	}
}
