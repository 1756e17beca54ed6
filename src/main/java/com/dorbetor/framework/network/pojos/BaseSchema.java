/*
 * Lets each schema class turn itself into and out of JSON, and gives two static helpers that build
 * schemas from a reply. decodeSchema makes one instance through its no-argument constructor and
 * fills it with readFrom, and decodeSchemaArray runs decodeSchema over each element of a keyed
 * array. Failures are logged and become null rather than thrown.
 */
package com.dorbetor.framework.network.pojos;

import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the *_Schema classes: each reads itself from, and writes itself to, a JSONObject.
 */
public abstract class BaseSchema implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract void readFrom(JSONObject obj) throws JSONException;

	public abstract JSONObject writeTo(JSONObject obj) throws JSONException;

	/** A new schema read from obj; null when obj is null or can't be read. */
	public static <T extends BaseSchema> T decodeSchema(Class<T> type, JSONObject obj) {
		if (obj == null) {
			return null;
		}
		try {
			// newInstance needs a public no-argument constructor on the schema class; without one
			// the call throws and the method returns null.
			T schema = type.newInstance();
			schema.readFrom(obj);
			return schema;
		} catch (Exception e) {
			Log.e("BaseSchema", "decode " + type.getSimpleName(), e);
			return null;
		}
	}

	/** The array under key in parent, each element read as a schema; null when the key is absent. */
	@SuppressWarnings("unchecked")
	public static <T extends BaseSchema> T[] decodeSchemaArray(Class<T> type, String key, JSONObject parent) {
		JSONArray array = parent == null ? null : parent.optJSONArray(key);
		if (array == null) {
			return null;
		}
		// The result keeps the JSON array's length, so an element that is not an object, or fails
		// to read, stays as a null slot: [obj, 5] gives two slots with index 1 null.
		T[] schemas = (T[]) Array.newInstance(type, array.length());
		for (int i = 0; i < array.length(); i++) {
			schemas[i] = decodeSchema(type, array.optJSONObject(i));
		}
		return schemas;
	}
}
