/*
 * Holds the header of one exchange. Static defaults are shared by every instance, per-request
 * fields are filled by the sender, and parse sets the two reply fields. The key constants name the
 * JSON members; the reply keys stay package-private because only parse reads them.
 */
package com.fentenix.network.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header of a gateway message: what RequestBuilder writes before each request's payload, and
 * the RetCode/ErrMsg that parse reads back from a reply.
 */
public class RequestInfo {

	public static final String KEY_VERSION = "Version";
	public static final String KEY_COMMAND_ID = "CommandID";
	public static final String KEY_PLATFORM = "PlatID";
	public static final String KEY_CHANNEL = "Channel";
	public static final String KEY_TERMINAL_ID = "TerminalID";
	public static final String KEY_ACID = "ACID";
	public static final String KEY_SDK_VERSION = "Version_SDK";
	public static final String KEY_SESSION_ID = "SessionID";
	public static final String KEY_APP_ID = "AppID";
	public static final String KEY_USER_ID = "UserID";
	public static final String KEY_TOKEN = "TokenID";
	public static final String KEY_LANGUAGE = "Lang";
	public static final String KEY_EXTRA = "Extra";
	static final String KEY_RET_CODE = "RetCode";
	static final String KEY_ERR_MSG = "ErrMsg";

	/**
	 * These statics are mutable, so a change affects every header written afterwards.
	 */
	public static String version = "3.4.3";
	public static int platform = 10000;
	public static String sdkVersion = "3.4.3";
	/** The app id given to FenteNix.init, sent with every request. */
	public static String defaultAppId = "";

	/**
	 * 0 until a subclass sets it; each request type picks its own command id.
	 */
	public int commandId;
	public String channel = "";
	public String sessionId = "";
	/**
	 * Copied when an instance is created, so a later change to defaultAppId does not reach
	 * requests already built.
	 */
	public String appId = defaultAppId;
	public String userId = "";
	public String token = "";
	public String language = "CHS";
	public String extra = "";
	/**
	 * Stays -1 until parse has read a reply.
	 */
	public int retCode = -1;
	public String errMsg = "";

	/** Reads RetCode and ErrMsg of a reply. */
	public void parse(JSONObject json) throws JSONException {
		// getInt throws JSONException when RetCode is absent or not a number, and errMsg is then
		// left unchanged. A missing ErrMsg becomes an empty string.
		retCode = json.getInt(KEY_RET_CODE);
		errMsg = json.optString(KEY_ERR_MSG, "");
	}
}
