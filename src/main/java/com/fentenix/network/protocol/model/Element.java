/*
 * A serializable field of a page. It is written back with only its Name and Value.
 */
package com.fentenix.network.protocol.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One field of a fast-pay page: the name the gateway knows it by, its label, and its value (given
 * by the gateway, or typed by the user before the page is sent back).
 */
public class Element implements Serializable {

	private static final long serialVersionUID = 1L;

	public String Name;
	public String Title;
	public String Value;

	public JSONObject toJson() throws JSONException {
		// Title is not sent. A null Value is sent as an empty string, so the Value key is always
		// present.
		return new JSONObject().put("Name", Name).put("Value", Value == null ? "" : Value);
	}
}
