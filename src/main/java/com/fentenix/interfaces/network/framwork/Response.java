/*
 * decodeJson builds a response by reflection, so every subclass needs an accessible no-argument
 * constructor. It fills the header first and then passes the whole object, not only the body, to
 * bodyReadFrom.
 */
package com.fentenix.interfaces.network.framwork;

import org.json.JSONObject;

/**
 * A gateway reply: the header fields RetCode and ErrMsg at the top level, the rest read by the
 * subclass in bodyReadFrom.
 */
public abstract class Response {

	/** RetCode and ErrMsg of a reply. */
	public static class Header {
		public int RetCode = -1;
		public String ErrMsg;
	}

	protected Header mHeader = new Header();

	public abstract void bodyReadFrom(JSONObject jsonObject);

	public Header getmHeader() {
		return mHeader;
	}

	/**
	 * The reply read as type; null when json is null, is no protocol reply (no RetCode) or type
	 * can't be created.
	 */
	public static <T extends Response> T decodeJson(Class<T> type, JSONObject json) {
		if (json == null || !json.has("RetCode")) {
			return null;
		}
		T response;
		try {
			response = type.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// A non-numeric RetCode reads as -1, the same as the header's default; a missing ErrMsg
		// stays null.
		response.mHeader.RetCode = json.optInt("RetCode", -1);
		response.mHeader.ErrMsg = json.optString("ErrMsg", null);
		response.bodyReadFrom(json);
		return response;
	}
}
