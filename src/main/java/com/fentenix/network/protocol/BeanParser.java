/*
 * Fills objects by reflection. parseArray takes a JSON array out of a parent object and turns each
 * element into a new instance of the given class, setting each public field from the key of the
 * same name.
 */
package com.fentenix.network.protocol;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON objects into beans: each public field takes the value of the key of the same name.
 */
public final class BeanParser {

	private BeanParser() {
	}

	/** The array under key in parent, each element read into a new bean; null when the key is absent. */
	@SuppressWarnings("unchecked")
	public static <T> T[] parseArray(Class<T> type, String key, JSONObject parent) throws JSONException {
		JSONArray array = parent.optJSONArray(key);
		if (array == null) {
			return null;
		}
		// Array.newInstance creates a real array of the element class, so the unchecked cast holds
		// at run time.
		T[] beans = (T[]) Array.newInstance(type, array.length());
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws if an element is not an object, which fails the whole array.
			beans[i] = parse(type, array.getJSONObject(i));
		}
		return beans;
	}

	private static <T> T parse(Class<T> type, JSONObject json) throws JSONException {
		try {
			// The class needs an accessible no-argument constructor; otherwise the reflection
			// error is rethrown below as a JSONException naming the class.
			T bean = type.newInstance();
			for (Field field : type.getFields()) {
				// getFields returns public fields, including inherited ones. Static fields are
				// skipped, and a field whose key is absent keeps its default value.
				if (!Modifier.isStatic(field.getModifiers()) && json.has(field.getName())) {
					// Only two cases: int fields take getInt, and every other field is given a
					// String from getString. Any non-int field must therefore accept a String.
					field.set(bean, field.getType() == int.class ? json.getInt(field.getName())
							: json.getString(field.getName()));
				}
			}
			return bean;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new JSONException(type.getName() + ": " + e);
		}
	}
}
