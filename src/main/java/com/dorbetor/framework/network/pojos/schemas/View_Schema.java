/*
 * Parses a JSON response into payment-view settings: two integer flags, a map from pay-type codes
 * to display strings, a lead-registration flag and two strings. readFrom sets only the fields
 * whose keys are present, so the others keep their earlier values or the Java defaults of 0 and
 * null. writeTo produces nothing. Callers read the results through the getters after readFrom has
 * run.
 */
package com.dorbetor.framework.network.pojos.schemas;

import com.dorbetor.framework.network.pojos.BaseSchema;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class View_Schema extends BaseSchema {

	private int ReqPayPwd;
	private int PayView;
	private Map<String, String> mapPayTypeShowe = new HashMap<String, String>();

	@Override
	public JSONObject writeTo(JSONObject json) throws JSONException {
		return null;
	}

	@Override
	public void readFrom(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("ReqPayPwd")) {
				ReqPayPwd = json.getInt("ReqPayPwd");
			}
			if (json.has("PayView")) {
				PayView = json.getInt("PayView");
			}

			// Each key of the nested PayTypeShowe object is copied, with its value read as a
			// string. Entries build up across repeated readFrom calls because the map is not
			// cleared first.
			if (json.has("PayTypeShowe")) {
				JSONObject jsonObject = json.getJSONObject("PayTypeShowe");
				Iterator it = jsonObject.keys();
				while (it.hasNext()) {
					String key = it.next().toString();
					String value = jsonObject.getString(key);
					mapPayTypeShowe.put(key, value);
				}
			}
			if (json.has("LeadRegFlag")) {
				LeadRegFlag = json.getInt("LeadRegFlag");
			}
			if (json.has("RegInfo")) {
				RegInfo = json.getString("RegInfo");
			}
			if (json.has("SmsCode")) {
				SmsCode = json.getString("SmsCode");
			}
		}
	}

	/**
	 * Throws NullPointerException when payCode has no entry, because toString is called on the
	 * result of the map lookup.
	 */
	public String getPayTypeShowe(String payCode) {
		return mapPayTypeShowe.get(payCode).toString();
	}
	/**
	 * Returns the live map, so any change the caller makes shows up in later getPayTypeShowe
	 * lookups.
	 */
	public Map<String, String> getPayTypeShowes() {
		return mapPayTypeShowe;
	}
	public int getReqPayPwd() {
		return ReqPayPwd;
	}
	
	public int getPayView() {
		return PayView;
	}
	
	private int LeadRegFlag;
	private String RegInfo;
	private String SmsCode;
	
	public int getLeadRegFlag() {
		return LeadRegFlag;
	}
	public String getRegInfo() {
		return RegInfo;
	}
	public String getSmsCode() {
		return SmsCode;
	}
}
