/*
 * Writes LoginName, PassWord and LoginType under the body key and keeps the default, which adds no
 * Auth. The submitted flag is accepted and then dropped. execute sends nothing itself; it only
 * stores DeviceInfo's session id through setSessionId.
 */
package com.fentenix.interfaces.network.protocol.request;

import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.network.framwork.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login of an SDK account: LoginType 1 with the encoded password, 2 with the voucher (userDc) of an
 * earlier login, in the body; the login needs no Auth.
 */
public class LoginReq extends Request {

	private final int loginType;
	private final String loginName;
	private final String password;

	/** submitted: whether the user pressed login; the gateway's login takes no such field. */
	public LoginReq(int loginType, String loginName, String password, boolean submitted) {
		this.loginType = loginType;
		this.loginName = loginName;
		this.password = password;
	}

	/** Readies the request to be sent: it goes with this process's SDK session id. */
	public void execute() {
		setSessionId(DeviceInfo.getSessionId());
	}

	@Override
	protected JSONObject writeBody(JSONObject jsonObject) {
		try {
			// A JSON error leaves the body unwritten; it is printed, not thrown.
			jsonObject.put(bodyKey, new JSONObject().put("LoginName", loginName)
					.put("PassWord", password).put("LoginType", loginType));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
