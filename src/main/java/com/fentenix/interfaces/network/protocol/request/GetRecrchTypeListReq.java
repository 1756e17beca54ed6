/*
 * Builds the body and auth parts of the GetRecrchTypeList request for the Request base class.
 * writeBody puts Amount and CfgVersion into a new object only when they are set, passes that
 * object to the terminal info schema's writeTo and stores the result under bodyKey. writeAuth
 * writes the AccountBean given at construction through the inherited writeAccountAuth.
 */
package com.fentenix.interfaces.network.protocol.request;

import android.text.TextUtils;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.network.framwork.Request;
import com.fentenix.interfaces.network.protocol.schemas.TerminalInfo_Schema;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol GetRecrchTypeList request content
 * 
 */
public class GetRecrchTypeListReq extends Request {
	/**
	 * -1 means no amount; writeBody sends the amount only when it is positive.
	 */
	private int amount = -1;
	private String cfgVersion;
	private TerminalInfo_Schema terminalInfo = new TerminalInfo_Schema();
	// for userDc Login
	private AccountBean accountBean;

	/**
	 * Constructor
	 * 
	 * @param bean
	 *            AccountBean instance
	 */
	public GetRecrchTypeListReq(AccountBean bean) {
		accountBean = bean;
	}

	/**
	 * Amount, config version and terminal info
	 */
	@Override
	protected final JSONObject writeBody(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				JSONObject jsonHead = new JSONObject();
				if (this.amount > 0) {
					jsonHead.put("Amount", this.amount);
				}
				if (!TextUtils.isEmpty(this.cfgVersion)) {
					jsonHead.put("CfgVersion", this.cfgVersion);
				}
				JSONObject terminalInfo_json = this.terminalInfo
						.writeTo(jsonHead);// 注意这个方法，到Schema的writeTo.
				jsonObject.put(bodyKey, terminalInfo_json);
			}
		} catch (JSONException e) {
			// A JSON error is only printed, and the object is returned as filled so far.
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Set the payment amount
	 * 
	 * @param amount
	 */
	public void setAmount(int amount) {
		// Non-positive values are ignored, so setAmount(0) after setAmount(500) still sends 500.
		if (amount > 0) {
			this.amount = amount;
		}
	}

	/**
	 * 设置配置信息版本号
	 * 
	 * @param version
	 */
	public void setCfgVersion(String version) {
		this.cfgVersion = version;
	}

	/**
	 * Login information
	 */
	@Override
	protected final JSONObject writeAuth(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			writeAccountAuth(jsonObject, this.accountBean);
		}
		return jsonObject;
	}
}
